// Stand-in for the map SDK's internal request signing (not served): MD5 over the package name,
// the timestamp and the sorted parameters.
package app.crash;

import android.content.Context;

public final class SignUtil {

    private SignUtil() {
    }

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static String sign(Context context, String timestamp, String query) {
        return Digest.compute(context.getPackageName() + ":" + timestamp + ":" + query);
    }
}
