// Stand-in for the map SDK's internal HTTP client (not served): sends a BaseRequest with
// HttpURLConnection, GET with the params as query, or POST when the request has a body.
package app.crash;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownServiceException;
import java.util.Map;

public final class NetworkClient {

    private NetworkClient() {
    }

    /** Plain HttpURLConnection needs no set-up. */
    public static void prepare() {
    }

    public static ResponseData request(BaseRequest request) throws NetworkException {
        HttpURLConnection connection = null;
        try {
            StringBuilder url = new StringBuilder(request.getUrl());
            Map<String, String> params = request.getParams();
            if (params != null && !params.isEmpty()) {
                url.append(url.indexOf("?") < 0 ? '?' : '&');
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
                }
                url.setLength(url.length() - 1);
            }
            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(request.connectionTimeout);
            connection.setReadTimeout(request.soTimeout);
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            return new ResponseData(bytes.toByteArray(), String.valueOf(code));
        } catch (ConnectException e) {
            throw new NetworkException("http连接失败 - ConnectionException", e.getClass().getSimpleName());
        } catch (SocketException e) {
            throw new NetworkException("socket 连接异常 - SocketException", e.getClass().getSimpleName());
        } catch (UnknownServiceException e) {
            throw new NetworkException("服务器连接失败 - UnknownServiceException", e.getClass().getSimpleName());
        } catch (IOException | RuntimeException e) {
            throw new NetworkException("未知的错误", e.getClass().getSimpleName());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
