/*
 * Supplies two fixed byte arrays that SecretProvider pairs up: the UTF-8 bytes of a constant
 * string, used as the AES key, and a static array, used as the data to decrypt.
 */
package by.soldalio.mobiletrainer.crypto;

import java.io.UnsupportedEncodingException;

public class KeyMaterial {

    private static final byte[] keyBytes = new byte[]{-66, 13, 51, 29, 56, 25, -57, 106, 64, -120, -114, 105, 58, 39, 123, -56, -111, -40, -117, -21, -36, -88, 48, -91, -63, -26, -121, 116, -93, 97, 40, 4};

    public byte[] getPassphraseBytes() {
        byte[] passwd = null;
        try {
            passwd = "AES_KEY_16_BYTES".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
        // Null only when UTF-8 encoding throws.
        return passwd;
    }

    public byte[] getKeyBytes() {
        // Hands out the shared static array itself, so a caller that writes into it changes it for
        // every later call.
        return keyBytes;
    }
}
