// Stand-in for the map SDK's internal failure report (not served): one log line per failed
// request.
package app.crash;

import android.util.Log;

public final class StatsRecorder {

    private StatsRecorder() {
    }

    public static void report(String sdkInfo, String urlPath, String errorType, String responseTag,
                              String extra, String code) {
        Log.w("MapSdk", "report " + sdkInfo + " " + urlPath + " type=" + errorType + " tag=" + responseTag
                + " extra=" + extra + " code=" + code);
    }
}
