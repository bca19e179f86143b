/*
 * Binary request header for an SDK. The constructor accepts a key of 1–256 chars, and setExtra
 * accepts an extra of 1–65536 chars; anything else throws ConfigException. toBytes writes sdkName,
 * version, key and the app version code through writeField. It then appends a 4-byte timestamp in
 * seconds, a 2-byte extra length and the extra bytes. Any failure yields an empty array.
 */
package app.collect;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public final class RequestPacket {

	public String sdkName;

	public String version;

	public String key;

	public String extra;

	public Context context;

	public RequestPacket(Context context, String sdkName, String version, String key) throws ConfigException {
		if (TextUtils.isEmpty(key) || key.length() > 256) {
			throw new ConfigException("无效的参数 - IllegalArgumentException");
		}
		// Keeps the application context rather than the caller's context, so the packet does not
		// hold on to a shorter-lived one.
		this.context = context.getApplicationContext();
		this.sdkName = sdkName;
		this.version = version;
		this.key = key;
	}

	public final void setExtra(String extra) throws ConfigException {
		if (TextUtils.isEmpty(extra) || extra.length() > 65536) {
			throw new ConfigException("无效的参数 - IllegalArgumentException");
		}
		this.extra = extra;
	}

	public final byte[] toBytes() {
		byte[] combinedBytes = new byte[0];
		ByteArrayOutputStream stream = null;
		try {
			stream = new ByteArrayOutputStream();
			CodecUtil.writeField(stream, sdkName);
			CodecUtil.writeField(stream, version);
			CodecUtil.writeField(stream, key);
			CodecUtil.writeField(stream, String.valueOf(SystemInfo.getVersionCode(context)));
			int timestamp = 0;
			try {
				// Seconds since the epoch, narrowed to int, so the field stays within 4 bytes.
				timestamp = (int) (System.currentTimeMillis() / 1000);
			} catch (Throwable t) {

			}
			// Big-endian order. For example, 0x12345678 is written as bytes 12 34 56 78.
			byte[] timeArr =
					{ (byte) ((timestamp >> 24) & 0xFF), (byte) ((timestamp >> 16) & 0xFF),
							(byte) ((timestamp >> 8) & 0xFF), (byte) (timestamp & 0xFF) };
			stream.write(timeArr);
			byte[] length = null;
			// An empty extra, or one that toBytes cannot convert, is written with the length 0,0.
			if (TextUtils.isEmpty(extra)) {
				length = new byte[] { 0, 0 };
			} else {
				byte[] extraBytes = CodecUtil.toBytes(extra);
				if (null != extraBytes) {
					length = CodecUtil.encodeLength(extraBytes.length);
				} else {
					length = new byte[] { 0, 0 };
				}
			}
			stream.write(length);
			stream.write(CodecUtil.toBytes(extra));
			combinedBytes = stream.toByteArray();
		} catch (Throwable t) {
			// On any exception, combinedBytes keeps its initial empty array, so callers get zero
			// bytes rather than a partial packet.
			ErrorReporter.report(t, "se", "tds");
		} finally {
			if (null != stream) {
				try {
					stream.close();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
		return combinedBytes;

	}

}
