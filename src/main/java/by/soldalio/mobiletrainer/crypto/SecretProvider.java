/*
 * Decrypts KeyMaterial's static array under its string-derived key, giving null on failure.
 */
package by.soldalio.mobiletrainer.crypto;

public class SecretProvider {

    public static String decryptSecret() {
        KeyMaterial keyMaterial = new KeyMaterial();
        return AesDecryptor.decrypt(keyMaterial.getPassphraseBytes(), keyMaterial.getKeyBytes());
    }
}
