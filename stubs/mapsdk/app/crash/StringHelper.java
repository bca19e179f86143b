// Stand-in for the map SDK's decoder of its hidden strings (not served). No decoder is written:
// the argument is handed back unchanged.
package app.crash;

public final class StringHelper {

    private StringHelper() {
    }

    public static String decode(String encoded) {
        return encoded;
    }
}
