// Stand-in for the map SDK's internal base request (not served): what a request sends, read by
// NetworkClient.
package app.crash;

import java.util.Map;

public abstract class BaseRequest {
    public int connectionTimeout = 20000;
    public int soTimeout = 20000;
    public boolean isHttps;
    public NetworkProtocols.ThreadMode threadMode;
    public boolean retryable = true;

    public abstract String getUrl();

    public Map<String, String> getParams() {
        return null;
    }

    public Map<String, String> getHeaders() {
        return getRequestHeaders();
    }

    public Map<String, String> getRequestHeaders() {
        return null;
    }

    public byte[] getBody() {
        return null;
    }

    public String getProductName() {
        return "";
    }

    public boolean isResumable() {
        return false;
    }
}
