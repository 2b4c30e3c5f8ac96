/*
 * Gives typed access to two preference files: the default file for receipt and theme settings, and
 * the private "secure_prefs" file for the auth token, auth key and fingerprint key. Each getter
 * reads its file again, and each setter writes with apply, so the value is in memory at once and
 * on disk later. Several methods are further names for the same read or write.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.m23.iendipulsarelod.R;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The app's settings: receipt and theme settings in the default preferences, the auth token, the
 * server's auth key and the biometric key in the private "secure" preferences.
 */
public final class SecurePrefs {
    private static final String SECURE_FILE = "secure_prefs";
    private static final String AUTH_TOKEN = "auth_token";
    private static final String AUTH_KEY = "auth_key";

    public static SharedPreferences getDefaultPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getPreferences(Context context) {
        return getDefaultPrefs(context);
    }

    /**
     * Returns the same private file as secure(), the one holding the auth token and the
     * fingerprint key.
     */
    public static SharedPreferences getEncryptedPrefs(Context context) throws GeneralSecurityException, IOException {
        return secure(context);
    }

    private static SharedPreferences secure(Context context) {
        return context.getSharedPreferences(SECURE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * The keys of the theme, receipt and fingerprint entries are string resources, so a key can
     * only be looked up through a Context.
     */
    public static String prefKey(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getAuthToken(Context context) {
        // A missing token reads as "", the same value the delete-account flow leaves behind.
        return secure(context).getString(AUTH_TOKEN, "");
    }

    public static void saveAuthToken(Context context, String token) {
        secure(context).edit().putString(AUTH_TOKEN, token).apply();
    }

    public static void saveToken(Context context, String token) {
        saveAuthToken(context, token);
    }

    public static void setSessionKey(Context context, String token) {
        saveAuthToken(context, token);
    }

    public static String getAuthKey(Context context) {
        return secure(context).getString(AUTH_KEY, "");
    }

    public static void saveAuthKey(Context context, String authKey) {
        secure(context).edit().putString(AUTH_KEY, authKey).apply();
    }

    /**
     * Stores key encrypted by the cipher of the fingerprint scan, Base64-encoded; "" (or no cipher)
     * clears it.
     */
    public static void saveBiometricKey(Context context, String key, Cipher cipher) throws GeneralSecurityException {
        String stored = "";
        // A null cipher or an empty key stores "", which the settings screen reads as no
        // fingerprint; otherwise the UTF-8 bytes go through doFinal, which needs a cipher already
        // initialised for encryption.
        if (cipher != null && !key.isEmpty()) {
            stored = Base64.encodeToString(cipher.doFinal(key.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        }
        secure(context).edit().putString(prefKey(context, R.string.biometric_key), stored).apply();
    }

    public static void setSessionData(Context context, String key, Cipher cipher) throws GeneralSecurityException {
        saveBiometricKey(context, key, cipher);
    }

    public static String getPrimaryColor(Context context) {
        return getDefaultPrefs(context).getString(prefKey(context, R.string.primarycolor_key),
                "#" + Integer.toHexString(context.getColor(R.color.colorPrimary)));
    }

    public static String getSecondaryColor(Context context) {
        return getDefaultPrefs(context).getString(prefKey(context, R.string.secondarycolor_key),
                "#" + Integer.toHexString(context.getColor(R.color.colorAccent)));
    }

    public static String getThemeColor(Context context) {
        return getPrimaryColor(context);
    }

    public static String getStoreName(Context context) {
        // Store name and address read as "" until they are set.
        return getDefaultPrefs(context).getString(prefKey(context, R.string.toko_key), "");
    }

    public static String getAddress(Context context) {
        return getDefaultPrefs(context).getString(prefKey(context, R.string.alamat_key), "");
    }
}
