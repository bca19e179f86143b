package app.crash;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceSettings;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for requests whose body is JSON: subclasses supply parseResult, which runs only after
 * parseResponse has turned error fields in the reply into AMapException.
 */
public abstract class ProtocolHandler<T, V> extends BaseRequest {
    /**
     * Set from each network response in executeWithRetry and read by execute when it reports a
     * failure, so it holds the tag of the latest reply received.
     */
    public String lastResponseTag = "";
    public Context context;
    public T request;
    /**
     * Number of attempts executeWithRetry makes, not extra retries; the default of 1 means a
     * single try.
     */
    public int retryCount = 1;
    public boolean useAltClient = true;

    public ProtocolHandler(Context context, T request) {
        this.context = context;
        this.request = request;
        this.retryCount = 1;
        // Timeouts are copied from ServiceSettings once, at construction, so later settings
        // changes do not reach an existing handler.
        soTimeout = ServiceSettings.getInstance().getSoTimeOut();
        connectionTimeout = ServiceSettings.getInstance().getConnectionTimeOut();
    }

    public V parseResponse(byte[] body) throws AMapException {
        String text;
        try {
            text = new String(body, "utf-8");
        } catch (Exception e) {
            Digest.logException(e, "ProtocalHandler", "loadData");
            text = null;
        }
        // An empty or undecodable body returns null without calling parseResult.
        if (text != null && !text.equals("")) {
            try {
                JSONObject json = new JSONObject(text);
                // An errcode field takes priority; status is only checked when errcode is absent.
                if (json.has("errcode")) {
                    Digest.throwIfError(json.getInt("errcode"), json.getString("errmsg"));
                } else if (json.has("status")) {
                    String status = json.getString("status");
                    // Status "1" passes straight to parseResult; any other status needs an
                    // infocode, whose absence makes getInt throw a JSONException that becomes the
                    // protocol error below.
                    if (!status.equals("1")) {
                        if (status.equals("0") && !json.has("infocode")) {
                            throw new AMapException("未知错误");
                        }
                        int infoCode = json.getInt("infocode");
                        // A non-"0", non-"1" status with an infocode is not treated as an error
                        // and still reaches parseResult.
                        if (status.equals("0")) {
                            Digest.throwIfError(infoCode, json.getString("info"));
                        }
                    }
                }
            } catch (JSONException e) {
                throw ErrorFactory.create(e, "CoreUtil", "paseAuthFailurJson", "协议解析错误 - ProtocolException");
            }
            return parseResult(text);
        }
        return null;
    }

    public final V execute() throws AMapException {
        // A null request returns null without touching the network.
        if (this.request != null) {
            try {
                return executeWithRetry();
            } catch (AMapException e) {
                String urlPath = getUrlPath();
                String responseTag = this.lastResponseTag;
                if (urlPath != null) {
                    String errorType = e.getErrorType();
                    String reportCode = null;
                    // Level-0 errors have their code rewritten before reporting; other levels
                    // report the raw code.
                    if (e.getErrorLevel() == 0) {
                        int errorCode = e.getErrorCode();
                        if (errorCode == 0) {
                            reportCode = "4";
                        } else {
                            // replace the leading digit of the code with 4
                            int pow = (int) Math.pow(10.0d, Math.floor(Math.log10(errorCode)));
                            // For 1902, pow is 1000, so 902 + 4000 gives "4902"; a code of 0 skips
                            // this and reports "4".
                            reportCode = String.valueOf((errorCode % pow) + (pow * 4));
                        }
                    } else {
                        reportCode = e.getErrorCode() + "";
                    }
                    if (reportCode != null && reportCode.length() > 0) {
                        StatsRecorder.report(SdkConfig.getSdkInfo(true), urlPath, errorType, responseTag, "", reportCode);
                    }
                }
                // The original exception is rethrown after reporting, so callers see the unchanged
                // error.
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

    /**
     * Returns the text after the first ".com/" and before the first "?", or the rest of the URL
     * when there is no query; failures yield null, which suppresses reporting in execute.
     */
    public final String getUrlPath() {
        String url = getUrl();
        if (url != null) {
            try {
                int hostEnd = url.indexOf(".com/");
                int queryIndex = url.indexOf("?");
                if (queryIndex == -1) {
                    return url.substring(hostEnd + 5);
                }
                return url.substring(hostEnd + 5, queryIndex);
            } catch (Throwable t) {
                return null;
            }
        }
        return null;
    }

    public abstract V parseResult(String json) throws AMapException;

    public final V executeWithRetry() throws AMapException {
        try {
            RequestCache.CacheKey cacheKey = createCacheKey();
            // Checked once before the loop, so both the cache read and the write in finally happen
            // only for a key that is already present.
            boolean contains = RequestCache.getInstance().contains(cacheKey);
            int attempt = 0;
            V result = null;
            boolean fromCache = false;
            while (attempt < this.retryCount) {
                long startTime = System.currentTimeMillis();
                try {
                    int protocol = ServiceSettings.getInstance().getProtocol();
                    // Initialisation and client preparation repeat on every attempt, before the
                    // cache is consulted.
                    SdkInitializer.Holder.INSTANCE.init(this.context);
                    NetworkClient.prepare();
                    if (contains) {
                        RequestCache.CacheEntry cacheEntry = RequestCache.getInstance().get(cacheKey);
                        if (cacheEntry != null && cacheEntry.data != null) {
                            result = (V) cacheEntry.data;
                            fromCache = true;
                            Digest.cacheRecord(this.context, cacheKey.url, cacheEntry.recordTime);
                        }
                    }
                    if (result == null) {
                        // A protocol setting of 1 selects HTTP; any other value selects HTTPS.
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
                        long responseTime = System.currentTimeMillis();
                        result = parseResponse(body);
                        // Elapsed time is measured up to receipt of the response, so parsing time
                        // is excluded from the recorded duration.
                        Digest.recordStats(this.context, getUrlPath(), responseTime - startTime, true);
                    }
                    // Pushing attempt to retryCount ends the loop after one success.
                    attempt = this.retryCount;
                } catch (NetworkException e) {
                    long failTime = System.currentTimeMillis();
                    Digest.recordStats(this.context, getUrlPath(), failTime - startTime, false);
                    attempt++;
                    if (attempt < this.retryCount) {
                        try {
                            // Only network failures wait a second between attempts; AMapException
                            // retries at once.
                            Thread.sleep(1000L);
                        } catch (InterruptedException interrupted) {
                            // If the wait is interrupted, the three connection-failure messages
                            // are merged into one generic connection error; anything else keeps
                            // its own message.
                            if (!"http连接失败 - ConnectionException".equals(e.getMessage()) && !"socket 连接异常 - SocketException".equals(e.getMessage()) && !"服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                                throw new AMapException(e.errorMessage, 1, e.errorType);
                            }
                            throw new AMapException("http或socket连接失败 - ConnectionException", 1, e.errorType);
                        }
                        continue;
                    }
                    // the last attempt failed, so an empty result is cached
                    result = null;
                    // The final-attempt mapping also folds an unknown-error message into the
                    // connection error, which the interrupted path does not.
                    if ("http连接失败 - ConnectionException".equals(e.getMessage()) || "socket 连接异常 - SocketException".equals(e.getMessage()) || "未知的错误".equals(e.errorMessage) || "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                        throw new AMapException("http或socket连接失败 - ConnectionException", 1, e.errorType);
                    } else {
                        throw new AMapException(e.errorMessage, 1, e.errorType);
                    }
                } catch (AMapException e) {
                    long failTime = System.currentTimeMillis();
                    Digest.recordStats(this.context, getUrlPath(), failTime - startTime, false);
                    attempt++;
                    if (attempt < this.retryCount) {
                        continue;
                    }
                    // the last attempt failed, so an empty result is cached
                    result = null;
                    throw e;
                } finally {
                    // Runs after every attempt, whether it succeeded, retried or threw, refreshing
                    // the cache entry unless the value came from it.
                    if (contains && !fromCache) {
                        RequestCache.getInstance().put(cacheKey, result);
                    }
                }
            }
            return result;
        } catch (AMapException e) {
            throw e;
        } catch (Throwable t) {
            t.printStackTrace();
            throw new AMapException("未知错误");
        }
    }
}
