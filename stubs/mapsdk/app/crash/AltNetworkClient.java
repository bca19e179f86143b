// Stand-in for the map SDK's second internal HTTP client (not served): sends through the same
// plain connection as NetworkClient.
package app.crash;

public final class AltNetworkClient {

    private AltNetworkClient() {
    }

    public static ResponseData request(BaseRequest request) throws NetworkException {
        return NetworkClient.request(request);
    }
}
