// Stand-in for the map SDK's internal upload request base (not served): what an upload sends.
package app.collect;

import java.util.Map;

public abstract class BaseUploadRequest {
    public NetRequest.RequestMode mode;
    public boolean compressed = true;

    public abstract boolean shouldRetry();

    public abstract String getUrl();

    public abstract byte[] getBody();

    public abstract Map<String, String> getParams();

    public abstract Map<String, String> getHeaders();
}
