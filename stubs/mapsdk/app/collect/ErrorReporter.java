// Stand-in for the map SDK's internal error report (not served): a log line.
package app.collect;

import android.util.Log;

public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable throwable, String className, String method) {
        Log.w("MapSdk", className + "." + method, throwable);
    }
}
