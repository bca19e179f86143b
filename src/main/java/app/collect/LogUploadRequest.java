/*
 * Single-attempt, uncompressed upload of a byte payload sent as a zip body with an explicit length
 * header. The URL comes from a decoded format template filled with the product id and a signature.
 * That signature is computed from the first 50 payload bytes followed by a salt.
 */
package app.collect;

import java.util.HashMap;
import java.util.Map;

public final class LogUploadRequest extends BaseUploadRequest {

	public byte[] payload;

	public String productId = "1";

	public LogUploadRequest(byte[] data, String productId) {
		// Cloned so later changes to the caller's array cannot alter the body. A null array throws
		// here.
		this.payload = data.clone();
		this.productId = productId;
		this.mode = NetRequest.RequestMode.SINGLE;
		this.compressed = false;
	}

	@Override
	public final boolean shouldRetry() {
		return false;
	}

	@Override
	public final String getUrl() {
		String format = CodecUtil.decode("IaHR0cDovL2xvZ3MuYW1hcC5jb20vd3MvbG9nL3VwbG9hZD9wcm9kdWN0PSVzJnR5cGU9JXMmcGxhdGZvcm09JXMmY2hhbm5lbD0lcyZzaWduPSVz");
		// signature over the first 50 payload bytes followed by the salt
		byte[] salt = CodecUtil.toBytes("SIGN_SALT_PLACEHOLDER");
		// The payload must hold at least 50 bytes. A shorter one makes the first arraycopy throw
		// IndexOutOfBoundsException, and no URL is produced.
		byte[] signData = new byte[salt.length + 50];
		System.arraycopy(payload, 0, signData, 0, 50);
		System.arraycopy(salt, 0, signData, 50, salt.length);
		String signature = ByteEncoder.encode(signData);
		// Fills the template's five %s slots in this order: "1", productId, "1", "open",
		// signature.
		return String.format(format, "1", productId, "1", "open", signature);
	}

	@Override
	public final byte[] getBody() {
		return payload;
	}

	@Override
	public final Map<String, String> getParams() {
		return null;
	}

	@Override
	public final Map<String, String> getHeaders() {
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/zip");
		headers.put("Content-Length", String.valueOf(payload.length));
		return headers;
	}

}
