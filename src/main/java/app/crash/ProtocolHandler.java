package app.crash;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtocolHandler<T, V> extends BaseRequest {
    public String lastResponseTag = "";
    public Context context;
    public T request;
    public int retryCount = 1;
    public boolean useAltClient = true;

    public ProtocolHandler(Context context, T obj) {
        this.context = context;
        this.request = obj;
        this.retryCount = 1;
        soTimeout = ServiceSettings.getInstance().getSoTimeOut();
        connectionTimeout = ServiceSettings.getInstance().getConnectionTimeOut();
    }

    public V parseResponse(byte[] bArr) throws AMapException {
        String str;
        try {
            str = new String(bArr, "utf-8");
        } catch (Exception e) {
            Digest.logException(e, "ProtocalHandler", "loadData");
            str = null;
        }
        // An empty or undecodable body returns null without calling parseResult.
        if (str != null && !str.equals("")) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // An errcode field takes precedence over status.
                if (jSONObject.has("errcode")) {
                    Digest.throwIfError(jSONObject.getInt("errcode"), jSONObject.getString("errmsg"));
                } else if (jSONObject.has("status")) {
                    String status = jSONObject.getString("status");
                    // Status "1" means success. Status "0" without an infocode fails with an
                    // unknown error. Any other status still needs an infocode, and a missing one
                    // becomes a protocol error, but it throws nothing else.
                    if (!status.equals("1")) {
                        if (status.equals("0") && !jSONObject.has("infocode")) {
                            throw new AMapException("未知错误");
                        }
                        int i = jSONObject.getInt("infocode");
                        if (status.equals("0")) {
                            Digest.throwIfError(i, jSONObject.getString("info"));
                        }
                    }
                }
            } catch (JSONException e2) {
                throw ErrorFactory.create(e2, "CoreUtil", "paseAuthFailurJson", "协议解析错误 - ProtocolException");
            }
            return parseResult(str);
        }
        return null;
    }

    public final V execute() throws AMapException {
        // With no request, nothing is sent or reported.
        if (this.request != null) {
            try {
                return executeWithRetry();
            } catch (AMapException e) {
                String urlPath = getUrlPath();
                String str = this.lastResponseTag;
                // Failures are reported only when a URL path can be derived; the exception is
                // rethrown either way.
                if (urlPath != null) {
                    String errorType = e.getErrorType();
                    String str2 = null;
                    if (e.getErrorLevel() == 0) {
                        int errorCode = e.getErrorCode();
                        int i = errorCode;
                        if (errorCode == 0) {
                            str2 = "4";
                        } else {
                            // replace the leading digit of the code with 4
                            int pow = (int) Math.pow(10.0d, Math.floor(Math.log10(i)));
                            // Example: code 1802 gives pow 1000, so 802 + 4000 reports "4802"; a
                            // code of 0 skips this and reports "4".
                            str2 = String.valueOf((i % pow) + (pow * 4));
                        }
                    } else {
                        str2 = e.getErrorCode() + "";
                    }
                    if (str2 != null && str2.length() > 0) {
                        StatsRecorder.report(SdkConfig.getSdkInfo(true), urlPath, errorType, str, "", str2);
                    }
                }
                throw e;
            }
        }
        return null;
    }

    public RequestCache.CacheKey createCacheKey() {
        return null;
    }

    @Override
    public final String getProductName() {
        return "sea";
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return null;
    }

    public final String getUrlPath() {
        String url = getUrl();
        if (url != null) {
            try {
                int indexOf = url.indexOf(".com/");
                int queryIndex = url.indexOf("?");
                if (queryIndex == -1) {
                    return url.substring(indexOf + 5);
                }
                return url.substring(indexOf + 5, queryIndex);
            } catch (Throwable th) {
                return null;
            }
        }
        return null;
    }

    public abstract V parseResult(String str) throws AMapException;

    public final V executeWithRetry() throws AMapException {
        try {
            RequestCache.CacheKey createCacheKey = createCacheKey();
            // Cache presence is checked once, before any attempt.
            boolean contains = RequestCache.getInstance().contains(createCacheKey);
            int attempt = 0;
            V v = null;
            boolean z = false;
            // With the default retryCount of 1 there is one attempt; a count of 0 or less makes no
            // request and returns null.
            while (attempt < this.retryCount) {
                long currentTimeMillis = System.currentTimeMillis();
                try {
                    int protocol = ServiceSettings.getInstance().getProtocol();
                    SdkInitializer.Holder.INSTANCE.init(this.context);
                    NetworkClient.prepare();
                    if (contains) {
                        RequestCache.CacheEntry cacheEntry = RequestCache.getInstance().get(createCacheKey);
                        if (cacheEntry != null && cacheEntry.data != null) {
                            v = (V) cacheEntry.data;
                            z = true;
                            Digest.cacheRecord(this.context, createCacheKey.url, cacheEntry.recordTime);
                        }
                    }
                    if (v == null) {
                        // Protocol 1 selects HTTP; any other value selects HTTPS.
                        isHttps = (protocol == 1 ? NetworkProtocols.Scheme.HTTP : NetworkProtocols.Scheme.HTTPS)
                                == NetworkProtocols.Scheme.HTTPS;
                        ResponseData response;
                        if (this.useAltClient) {
                            response = AltNetworkClient.request(this);
                        } else {
                            response = NetworkClient.request(this);
                        }
                        byte[] body = response.body;
                        this.lastResponseTag = response.tag;
                        // The time is taken before parsing, so the recorded duration covers only
                        // the network request.
                        long j2 = System.currentTimeMillis();
                        v = parseResponse(body);
                        Digest.recordStats(this.context, getUrlPath(), j2 - currentTimeMillis, true);
                    }
                    // Ends the loop after a success or a cache hit, so the remaining retries are
                    // not used.
                    attempt = this.retryCount;
                } catch (NetworkException e2) {
                    long currentTimeMillis2 = System.currentTimeMillis();
                    Digest.recordStats(this.context, getUrlPath(), currentTimeMillis2 - currentTimeMillis, false);
                    attempt++;
                    if (attempt < this.retryCount) {
                        try {
                            // Only network failures wait a second before the next attempt;
                            // AMapException failures retry immediately.
                            Thread.sleep(1000L);
                        } catch (InterruptedException e3) {
                            // An interrupt during the pause stops retrying at once; the three
                            // connection messages are merged into one.
                            if (!"http连接失败 - ConnectionException".equals(e2.getMessage()) && !"socket 连接异常 - SocketException".equals(e2.getMessage()) && !"服务器连接失败 - UnknownServiceException".equals(e2.getMessage())) {
                                throw new AMapException(e2.errorMessage, 1, e2.errorType);
                            }
                            throw new AMapException("http或socket连接失败 - ConnectionException", 1, e2.errorType);
                        }
                        continue;
                    }
                    // the last attempt failed, so an empty result is cached
                    v = null;
                    if ("http连接失败 - ConnectionException".equals(e2.getMessage()) || "socket 连接异常 - SocketException".equals(e2.getMessage()) || "未知的错误".equals(e2.errorMessage) || "服务器连接失败 - UnknownServiceException".equals(e2.getMessage())) {
                        throw new AMapException("http或socket连接失败 - ConnectionException", 1, e2.errorType);
                    } else {
                        throw new AMapException(e2.errorMessage, 1, e2.errorType);
                    }
                } catch (AMapException e4) {
                    long currentTimeMillis3 = System.currentTimeMillis();
                    Digest.recordStats(this.context, getUrlPath(), currentTimeMillis3 - currentTimeMillis, false);
                    attempt++;
                    if (attempt < this.retryCount) {
                        continue;
                    }
                    // the last attempt failed, so an empty result is cached
                    v = null;
                    throw e4;
                } finally {
                    // Runs after every attempt, failed ones too. When the key was already known to
                    // the cache but no cached data was used, the current value is stored, which is
                    // null after a failure.
                    if (contains && !z) {
                        RequestCache.getInstance().put(createCacheKey, v);
                    }
                }
            }
            return v;
        } catch (AMapException e) {
            throw e;
        } catch (Throwable th) {
            th.printStackTrace();
            throw new AMapException("未知错误");
        }
    }
}
