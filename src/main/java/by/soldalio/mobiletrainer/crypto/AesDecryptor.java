/*
 * Decrypts a byte array with AES in ECB mode with PKCS5 padding under the given raw key. It
 * returns the plaintext as a String in the platform default charset, or null after reporting any
 * failure to Crashlytics.
 */
package by.soldalio.mobiletrainer.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {

    public static String decrypt(byte[] key, byte [] content) {
        try {
            SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);

            byte[] original = cipher.doFinal(content);
            return new String(original);
        } catch (Exception ex) {
            com.crashlytics.android.Crashlytics.logException(ex);
        }
        return null;
    }
}
