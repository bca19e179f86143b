// Stand-in for the map SDK's internal key store (not served): the upload key bytes, none set.
package app.collect;

public final class KeyHolder {
    public static byte[] key = new byte[0];

    private KeyHolder() {
    }
}
