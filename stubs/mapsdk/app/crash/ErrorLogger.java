// Stand-in for the map SDK's internal error log (not served).
package app.crash;

public final class ErrorLogger {

    private ErrorLogger() {
    }

    public static void log(Throwable throwable, String className, String method) {
        Digest.logException(throwable, className, method);
    }
}
