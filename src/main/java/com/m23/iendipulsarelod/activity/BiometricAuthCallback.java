package com.m23.iendipulsarelod.activity;

import androidx.biometric.BiometricPrompt;

/**
 * c hands the payload and result.a.b to the settings listener; a and b are left empty.
 */
public final class BiometricAuthCallback extends BiometricPrompt.a_2
{
    public final BiometricSettingsActivity.BiometricCipherCallback settingsListener;
    public final String payload;

    public BiometricAuthCallback(BiometricSettingsActivity.BiometricCipherCallback settingsListener, String payload)
    {
        this.settingsListener = settingsListener;
        this.payload = payload;
    }

    @Override
    public void a() {}

    @Override
    public void b() {}

    @Override
    public void c(BiometricPrompt.b_2 result)
    {
        settingsListener.onCipherReady(payload, result.a.b);
    }
}
