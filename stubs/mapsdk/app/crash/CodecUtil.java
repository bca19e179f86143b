// Stand-in for the map SDK's internal codec helper (not served). Its hidden strings get no
// decoder: decodeString hands its argument back unchanged.
package app.crash;

import java.nio.charset.StandardCharsets;

public final class CodecUtil {

    private CodecUtil() {
    }

    public static String decodeString(String encoded) {
        return encoded;
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }
}
