// Replacement server for the app's backend: a stand-in written for tests and local runs.
// The real backend is not available; this one keeps the keys and ciphers that the app and its native library use.
package replacement;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key material shared with the app's native library and the ciphers of protocol.md section 1.4/section 1.5.
 *
 * <ul>
 *   <li>K0 ({@code Tools.getKey()}): system property {@code alat.key}, else env {@code ALAT_KEY},
 *       else {@value #DEFAULT_KEY}.</li>
 *   <li>{@code encrypt_key(T)}: upper-case hex of the first 16 bytes of SHA-256(UTF-8(K0 + T)).</li>
 *   <li>AES/GCM/NoPadding, 128-bit tag, text form hex(iv) + hex(ct||tag). Decryption accepts a
 *       12-byte IV (what the JVM and Conscrypt generate) and falls back to a 16-byte IV.</li>
 *   <li>RSA: the server key pair is made at start; the app sends secrets with
 *       RSA/ECB/OAEPWithSHA-1AndMGF1Padding; the session token goes back to the app's key with
 *       RSA/ECB/PKCS1Padding.</li>
 * </ul>
 */
public final class Crypto {
    public static final String DEFAULT_KEY = "0123456789abcdef0123456789abcdef";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private final KeyPair rsa;

    public Crypto() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            rsa = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** K0 as a string, i.e. what the app's {@code Tools.getKey()} returns. */
    public static String staticKey() {
        String k = System.getProperty("alat.key");
        if (k == null || k.isEmpty()) k = System.getenv("ALAT_KEY");
        return k == null || k.isEmpty() ? DEFAULT_KEY : k;
    }

    /** The app's {@code Tools.encrypt_key(token)}: the session AES key string for token T. */
    public static String sessionKey(String token) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest((staticKey() + token).getBytes(StandardCharsets.UTF_8));
            byte[] first = new byte[16];
            System.arraycopy(d, 0, first, 0, 16);
            return hex(first);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] b) {
        char[] out = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            out[i * 2] = HEX[(b[i] >> 4) & 15];
            out[i * 2 + 1] = HEX[b[i] & 15];
        }
        return new String(out);
    }

    public static byte[] unhex(String s) {
        if (s == null || s.length() % 2 != 0) throw new IllegalArgumentException("odd hex");
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int h = Character.digit(s.charAt(2 * i), 16), l = Character.digit(s.charAt(2 * i + 1), 16);
            if (h < 0 || l < 0) throw new IllegalArgumentException("bad hex");
            out[i] = (byte) (h * 16 + l);
        }
        return out;
    }

    /** Decrypts hex(iv)+hex(ct||tag) with the UTF-8 bytes of {@code key}; 12-byte IV first, then 16. */
    public static String aesDecrypt(String text, String key) throws Exception {
        byte[] all = unhex(text.trim());
        Exception last = null;
        for (int ivLen : new int[] {12, 16}) {
            if (all.length < ivLen + 16) continue;
            try {
                Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                        new GCMParameterSpec(128, all, 0, ivLen));
                return new String(c.doFinal(all, ivLen, all.length - ivLen), StandardCharsets.UTF_8);
            } catch (Exception e) {
                last = e;
            }
        }
        throw last != null ? last : new IllegalArgumentException("ciphertext too short");
    }

    /**
     * Encrypts like the app's {@code CryptoHelper}, but with an IV of {@code ivLen} bytes chosen
     * here: 16 gives what the app's {@code decryptAes} reads, 12 what its {@code encryptAes} writes.
     */
    public static String aesEncrypt(String plain, String key, int ivLen) throws Exception {
        byte[] iv = new byte[ivLen];
        RANDOM.nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, iv));
        return hex(iv) + hex(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** The server public key as the app stores it ({@code authkey}): hex of the X.509 DER. */
    public String publicKeyHex() {
        return hex(rsa.getPublic().getEncoded());
    }

    /** Decrypts an RSA-OAEP (SHA-1, MGF1-SHA-1) hex field sent by the app; the result is text. */
    public String rsaDecrypt(String hexCipher) throws Exception {
        Cipher c = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        c.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
        return new String(c.doFinal(unhex(hexCipher.trim())), StandardCharsets.UTF_8);
    }

    /** Encrypts {@code plain} to the app's key (hex X.509) with RSA/ECB/PKCS1Padding; hex result. */
    public static String rsaEncryptTo(String clientKeyHex, String plain) throws Exception {
        PublicKey pk = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(unhex(clientKeyHex.trim())));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.ENCRYPT_MODE, pk);
        return hex(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** Random text of {@code n} characters from {@code alphabet}. */
    public static String random(String alphabet, int n) {
        StringBuilder sb = new StringBuilder(n);
        for (int i = 0; i < n; i++) sb.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        return sb.toString();
    }

    public static String randomDigits(int n) {
        return random("0123456789", n);
    }

    public static String randomToken() {
        return random("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789", 32);
    }
}
