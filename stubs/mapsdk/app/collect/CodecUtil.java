// Stand-in for the map SDK's internal codec helper (not served). Its hidden strings get no
// decoder, so encode and decode both hand their argument back unchanged; fields are written as a
// 2-byte big-endian length and their UTF-8 bytes.
package app.collect;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CodecUtil {

    private CodecUtil() {
    }

    public static String encode(String text) {
        return text;
    }

    public static String decode(String encoded) {
        return encoded;
    }

    public static byte[] toBytes(String text) {
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encodeLength(int length) {
        return new byte[] { (byte) ((length >> 8) & 0xFF), (byte) (length & 0xFF) };
    }

    public static void writeField(OutputStream stream, String value) throws IOException {
        byte[] bytes = toBytes(value);
        stream.write(encodeLength(bytes.length));
        stream.write(bytes);
    }
}
