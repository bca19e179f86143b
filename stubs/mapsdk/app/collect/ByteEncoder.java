// Stand-in for the map SDK's internal signature of bytes (not served): MD5 as hex.
package app.collect;

public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        return app.crash.StringBytes.digest(bytes);
    }
}
