// Stand-in for the map SDK's internal helper of the same role (not served): error checks of the
// server's codes, log lines for failures, cache use and request timing, and an MD5 digest.
package app.crash;

import android.content.Context;
import android.util.Log;

import com.amap.api.services.core.AMapException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Digest {
    private static final String TAG = "MapSdk";

    private Digest() {
    }

    public static void logException(Throwable throwable, String className, String method) {
        Log.w(TAG, className + "." + method, throwable);
    }

    /** Codes 0 and 10000 mean success; any other code fails with the server's message. */
    public static void throwIfError(int code, String message) throws AMapException {
        if (code != 0 && code != 10000) {
            throw new AMapException(message, 0, "", code);
        }
    }

    public static void cacheRecord(Context context, String url, long recordTime) {
        Log.i(TAG, "cache " + url + " from " + recordTime);
    }

    public static void recordStats(Context context, String urlPath, long millis, boolean success) {
        Log.i(TAG, "request " + urlPath + " " + millis + "ms " + (success ? "ok" : "failed"));
    }

    public static String compute(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
