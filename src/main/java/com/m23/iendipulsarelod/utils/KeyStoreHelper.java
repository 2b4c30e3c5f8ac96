/*
 * Creates an RSA key pair in the Android Keystore under the given alias if there is none yet;
 * CryptoHelper.decryptWithKeystore calls it before reading the private key.
 */
package com.m23.iendipulsarelod.utils;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

@SuppressWarnings("unused")
public final class KeyStoreHelper {
	public static void ensureKeyPair(String alias, Context context, KeyStore keyStore) throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException {
		// Checked here as well, so a call for an existing alias leaves its key as it is.
		if (!keyStore.containsAlias(alias)) {
			// Create new key if needed
			Calendar start = Calendar.getInstance();
			Calendar end = Calendar.getInstance();
			// The certificate is valid from now until ten years ahead.
			end.add(Calendar.YEAR, 10);
			// KeyPairGeneratorSpec needs a subject, serial number and validity dates, because the
			// keystore keeps the public key inside a self-signed certificate.
			KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
					.setAlias(alias)
					.setSubject(new X500Principal("CN=$KEY_ALIAS"))
					.setSerialNumber(BigInteger.valueOf(777))
					.setStartDate(start.getTime())
					.setEndDate(end.getTime())
					.build();
			// With the AndroidKeyStore provider, generateKeyPair stores the pair under the alias
			// itself, so nothing else has to be saved.
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
			generator.initialize(spec);
			
			KeyPair keyPair = generator.generateKeyPair();
			Tools.bytesToHex(keyPair.getPublic().getEncoded());
		} else {
			// The public key is read from the stored certificate, where the keystore keeps it.
			PublicKey pubKey = keyStore.getCertificate(alias).getPublicKey();
			Tools.bytesToHex(pubKey.getEncoded());
		}
	}
}
