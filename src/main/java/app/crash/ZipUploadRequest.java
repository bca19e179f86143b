package app.crash;

import java.util.HashMap;
import java.util.Map;

public final class ZipUploadRequest extends BaseRequest {
    public String product = "1";
    public byte[] zipData;

    public ZipUploadRequest(byte[] bytes, String productId) {
        // Copies the caller's array so later changes to it do not alter the body or the signed
        // bytes.
        this.zipData = bytes.clone();
        this.product = productId;
        this.threadMode = NetworkProtocols.ThreadMode.SINGLE;
        this.retryable = false;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/zip");
        // Computed from the copied archive, so it always matches what getBody returns.
        headers.put("Content-Length", String.valueOf(this.zipData.length));
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        // Everything is sent as the raw body, so there are no form parameters.
        return null;
    }

    @Override
    public byte[] getBody() {
        return this.zipData;
    }

    @Override
    public String getUrl() {
        String urlFormat = CodecUtil.decodeString("IaHR0cDovL2xvZ3MuYW1hcC5jb20vd3MvbG9nL3VwbG9hZD9wcm9kdWN0PSVzJnR5cGU9JXMmcGxhdGZvcm09JXMmY2hhbm5lbD0lcyZzaWduPSVz");
        byte[] salt = CodecUtil.toBytes("SIGN_SALT_PLACEHOLDER");
        // the sign covers the first 50 bytes of the archive followed by the salt
        byte[] content = new byte[salt.length + 50];
        // An archive shorter than 50 bytes makes this throw ArrayIndexOutOfBoundsException, so
        // callers must pass at least 50 bytes.
        System.arraycopy(this.zipData, 0, content, 0, 50);
        System.arraycopy(salt, 0, content, 50, salt.length);

        // The digest of those 50 bytes plus the salt goes in as the last format argument.
        return String.format(urlFormat, "1",
                product,
                "1",
                "open",
                StringBytes.digest(content));
    }

    @Override
    public boolean isResumable() {
        return false;
    }
}
