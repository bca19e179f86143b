// Stand-in for the map SDK's internal signature of bytes (not served): MD5 as hex.
package app.crash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringBytes {

    private StringBytes() {
    }

    public static String digest(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
