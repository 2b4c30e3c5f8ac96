/*
 * Starts a BiometricPrompt tied to a cipher on the keystore biometric key. After authentication,
 * payments use the returned cipher to recover the stored secret. showPrompt does exactly what
 * authenticate does.
 */
package app.transaction;

import android.content.Context;
import android.util.Base64;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.utils.CryptoHelper;
import com.m23.iendipulsarelod.utils.SecurePrefs;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * Fingerprint prompt bound to the keystore biometric key: an encrypting cipher when the key is
 * being added, else a decrypting one with the IV stored next to the biometric key.
 */
public class BiometricHelper {
    public final Context context;

    public BiometricHelper(Context context) {
        this.context = context;
    }

    public boolean isAvailable() {
        // Only BIOMETRIC_SUCCESS counts; missing hardware or no enrolled biometric gives false.
        return BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public void authenticate(BiometricPrompt prompt, BiometricPrompt.PromptInfo promptInfo, boolean add) {
        try {
            // With NoPadding, any data passed to this cipher must be a whole multiple of the
            // 16-byte AES block.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            if (add) {
                // Encrypt mode without an IV makes the provider pick a new IV, and the decrypt
                // path needs that IV later.
                cipher.init(Cipher.ENCRYPT_MODE, CryptoHelper.getBiometricKey());
            } else {
                // This IV must be the one used when the key was added, or decryption returns wrong
                // bytes.
                String iv = SecurePrefs.getEncryptedPrefs(context)
                        .getString(SecurePrefs.prefKey(context, R.string.biometric_iv_key), "");
                cipher.init(Cipher.DECRYPT_MODE, CryptoHelper.getBiometricKey(),
                        new IvParameterSpec(Base64.decode(iv, Base64.DEFAULT)));
            }
            // After a successful scan, the prompt's callback gets this cipher back through the
            // CryptoObject.
            prompt.authenticate(promptInfo, new BiometricPrompt.CryptoObject(cipher));
        } catch (Exception e) {
            // Any failure, such as a key that can no longer be used or a bad IV, is only recorded,
            // and the prompt is not shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    public void showPrompt(BiometricPrompt prompt, BiometricPrompt.PromptInfo promptInfo, boolean add) {
        authenticate(prompt, promptInfo, add);
    }
}
