// Stand-in for the map SDK's internal error factory (not served): logs the cause and gives the
// AMapException to throw.
package app.crash;

import com.amap.api.services.core.AMapException;

public final class ErrorFactory {

    private ErrorFactory() {
    }

    public static AMapException create(Throwable cause, String className, String method, String message) {
        Digest.logException(cause, className, method);
        return new AMapException(message);
    }
}
