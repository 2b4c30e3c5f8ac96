/*
 * Cryptographic helpers on the Android Keystore and javax.crypto, passing keys and ciphertext as
 * hex strings through Tools. An RSA key pair in the Keystore decrypts a hex value with its private
 * key. AES-GCM encrypts and decrypts strings with a key from the caller, and the IV is stored in
 * front of the ciphertext. RSA-OAEP encrypts hex bytes under a server public key given as X.509
 * hex. A Keystore AES key that needs user authentication is fetched or created for biometric use,
 * and getEncryptionKey builds key bytes through the native Tools methods.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.m23.iendipulsarelod.R;
import com.m23.iendipulsarelod.activity.LoginActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

@SuppressWarnings("unused")
public final class CryptoHelper {
	public static String decryptWithKeystore(LoginActivity context, String keyEncrypted) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String alias = context.getString(R.string.client_key_alias);
		KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
		// The AndroidKeyStore provider is initialised by loading with null; it has no file or
		// password.
		keyStore.load(null);
		if (!keyStore.containsAlias(alias)) {
			// Creates the RSA pair on first use; a value encrypted under a key that has since been
			// removed cannot be decrypted with the new pair.
			KeyStoreHelper.ensureKeyPair(alias, context, keyStore);
		}
		KeyStore.PrivateKeyEntry privateKeyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias, null);
		PrivateKey privateKey = privateKeyEntry.getPrivateKey();
		// PKCS#1 v1.5 padding, so the sender must encrypt with this padding under the matching
		// public key.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
		cipher.init(Cipher.DECRYPT_MODE, privateKey);
		// The input is hex, and the decrypted bytes are read as UTF-8 text.
		byte[] passwordDecrypted = cipher.doFinal(Tools.hexToBytesLenient(keyEncrypted));
		return new String(passwordDecrypted, StandardCharsets.UTF_8);
	}
	
	public static String encryptAes(String plainText, byte[] loginPassword) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec(loginPassword, 0, loginPassword.length, "AES"));
		String passwordEncodedAesEncrypted = Tools.bytesToHex(cipher.doFinal(plainText.getBytes("UTF-8")));
		String ivHex = Tools.bytesToHex(cipher.getIV());
		// No IV is passed to init, so the provider generates a fresh one per call; it is read back
		// and put before the ciphertext and tag.
		return ivHex + passwordEncodedAesEncrypted;
	}
	
	public static String decryptAes(String encryptedString, byte[] password) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		byte[] encrypted;
		byte[] ivCode;
		String decoded;
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		SecretKeySpec key = new SecretKeySpec(password, 0, password.length, "AES");
		// The first 32 hex characters (16 bytes) are the IV; the rest is the ciphertext with its
		// tag.
		ivCode = Tools.hexToBytesLenient(encryptedString.substring(0, 32));
		encrypted = Tools.hexToBytesLenient(encryptedString.substring(32, encryptedString.length()));
		// A 128-bit tag; doFinal throws AEADBadTagException, a BadPaddingException, when the key
		// is wrong or the data was altered.
		cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, ivCode));
		decoded = new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
		return decoded;
	}
	
	public static String encryptRsa(String keyPlain, String encodedServerKey) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// encodedServerKey is the hex of a DER SubjectPublicKeyInfo, the X.509 form getEncoded()
		// returns for RSA public keys.
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Tools.hexToBytesLenient(encodedServerKey));
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey pubKey = keyFactory.generatePublic(x509EncodedKeySpec);
		Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-1andMGF1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, pubKey);
		// keyPlain is hex, so its decoded bytes are encrypted; with SHA-1 OAEP they may be at most
		// the modulus length minus 42 bytes.
		return Tools.bytesToHex(cipher.doFinal(Tools.hexToBytesLenient(keyPlain)));
	}
	
	public static SecretKey getBiometricKey() {
		try {
			KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
			keyStore.load(null);
			// The alias looked up here is the one generated below, so the key is created once and
			// reused after that.
			SecretKey secretKey = (SecretKey) keyStore.getKey("23_BIOMETRIC_FINGERPRINT_SECRETKEY", null);
			if (secretKey != null) {
				return secretKey;
			} else {
				KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
				// CBC without padding means callers must supply whole 16-byte blocks; requiring
				// user authentication ties each use of the key to the user authenticating, such as
				// through a biometric prompt.
				keyGenerator.init(new KeyGenParameterSpec.Builder("23_BIOMETRIC_FINGERPRINT_SECRETKEY", KeyProperties.PURPOSE_ENCRYPT |
						KeyProperties.PURPOSE_DECRYPT)
						.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
						.setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
						.setUserAuthenticationRequired(true)
						.build());
				return keyGenerator.generateKey();
			}
		} catch (Exception e) {
			// Failures are only reported to Crashlytics; the caller then gets null and must handle
			// it.
			FirebaseCrashlytics.getInstance().recordException(e);
		}
		return null;
	}
	
	public static byte[] getEncryptionKey(Context context) throws IOException, GeneralSecurityException {
		String tempKey = SecurePrefs.getAuthToken(context);
		Tools tools = new Tools();
		// With no stored auth token the native getKey value is used; otherwise the token is passed
		// through encrypt_key.
		if (tempKey == null || tempKey.equals("") || tempKey.isEmpty() || tempKey.replace(" ", "").equals(" ")) {
			tempKey = tools.getKey();
		} else {
			tempKey = tools.encrypt_key(tempKey);
		}
		// If these bytes go to encryptAes or decryptAes, their UTF-8 length sets the AES key size.
		return tempKey.getBytes(StandardCharsets.UTF_8);
	}
}
