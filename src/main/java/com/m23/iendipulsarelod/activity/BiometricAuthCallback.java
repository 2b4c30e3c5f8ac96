/*
 * Forwards a successful biometric prompt to the settings screen. The payload given at construction
 * and the cipher unlocked by the prompt both go to onCipherReady. Errors and failed attempts keep
 * the base callback's empty handling.
 */
package com.m23.iendipulsarelod.activity;

import androidx.biometric.BiometricPrompt;

/**
 * Hands the payload and the result's cipher to the settings listener.
 */
public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback
{
    public final BiometricSettingsActivity.BiometricCipherCallback settingsListener;
    public final String payload;

    public BiometricAuthCallback(BiometricSettingsActivity.BiometricCipherCallback settingsListener, String payload)
    {
        this.settingsListener = settingsListener;
        this.payload = payload;
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
    {
        settingsListener.onCipherReady(payload, result.getCryptoObject().getCipher());
    }
}
