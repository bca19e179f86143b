// Stand-in for the map SDK's internal network failure (not served).
package app.crash;

public class NetworkException extends Exception {
    public final String errorMessage;
    public final String errorType;

    public NetworkException(String errorMessage, String errorType) {
        super(errorMessage);
        this.errorMessage = errorMessage;
        this.errorType = errorType;
    }
}
