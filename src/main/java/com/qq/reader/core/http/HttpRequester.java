package com.qq.reader.core.http;

import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Synchronous HTTP requests through the shared client of HttpClientManager. The caller closes
 * the body of the response it gets.
 */
public class HttpRequester {
    private static final String TAG = "HttpRequester";
    private static final String DEFAULT_CONTENT_TYPE = "application/x-www-form-urlencoded";

    /** GET url with the given headers (may be null). */
    public static Response get(String url, Map<String, String> headers) throws IOException {
        return request(url, null, false, "GET", headers, null, null, null);
    }

    /** GET url with the given headers (may be null). */
    public static Response request(String url, Map<String, String> headers) throws IOException {
        return get(url, headers);
    }

    /** GET url with the given headers (may be null). */
    public static Response requestWithHeaders(String url, Map<String, String> headers) throws IOException {
        return get(url, headers);
    }

    public static Response requestWithBody(String url, String content, boolean gzip, String method,
                                           Map<String, String> headers, String contentType,
                                           List<Interceptor> interceptors,
                                           List<Interceptor> networkInterceptors) throws IOException {
        return request(url, content, gzip, method, headers, contentType, interceptors, networkInterceptors);
    }

    /**
     * Sends one request.
     *
     * @param content             the body (UTF-8) of a POST/PUT; null sends an empty one
     * @param gzip                compresses the body (Content-Encoding: gzip)
     * @param method              "GET", "POST", ...; null: POST when there is content, else GET
     * @param contentType         type of the body; null: form-urlencoded
     * @param interceptors        extra application interceptors of this request only (may be null)
     * @param networkInterceptors extra network interceptors of this request only (may be null)
     */
    public static Response request(String url, String content, boolean gzip, String method,
                                   Map<String, String> headers, String contentType,
                                   List<Interceptor> interceptors,
                                   List<Interceptor> networkInterceptors) throws IOException {
        Request request = buildRequest(url, content, gzip, method, headers, contentType, null);
        OkHttpClient client = HttpClientManager.getInstance().getClient();
        client = HttpClientManager.getInstance().withInterceptors(interceptors, networkInterceptors, client);
        return client.newCall(request).execute();
    }

    static Request buildRequest(String url, String content, boolean gzip, String method,
                                Map<String, String> headers, String contentType, Object tag)
            throws IOException {
        if (method == null || method.length() == 0) {
            method = content != null ? "POST" : "GET";
        }
        method = method.toUpperCase();
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        RequestBody body = null;
        if (!"GET".equals(method) && !"HEAD".equals(method)) {
            MediaType type = MediaType.parse(contentType != null ? contentType : DEFAULT_CONTENT_TYPE);
            byte[] bytes = content != null ? content.getBytes("UTF-8") : new byte[0];
            if (gzip) {
                bytes = gzip(bytes);
                builder.header("Content-Encoding", "gzip");
            }
            body = RequestBody.create(type, bytes);
        }
        builder.method(method, body);
        if (tag != null) {
            builder.tag(tag);
        }
        return builder.build();
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipOut = new GZIPOutputStream(out);
        try {
            gzipOut.write(data);
        } finally {
            gzipOut.close();
        }
        return out.toByteArray();
    }

    /** The body of url, or null when the request fails or answers with an error status. */
    public static byte[] download(String url) {
        Response response = null;
        try {
            response = get(url, null);
            if (!response.isSuccessful()) {
                Log.e(TAG, "download " + url + " failed: HTTP " + response.code());
                return null;
            }
            ResponseBody body = response.body();
            return body == null ? null : body.bytes();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /** A connection to url, through the app's proxy address when one is set (ProxyAddress). */
    public static URLConnection openConnection(URL url) throws IOException {
        InetSocketAddress address = ProxyAddress.getAddress();
        if (address != null) {
            return url.openConnection(new Proxy(Proxy.Type.HTTP, address));
        }
        return url.openConnection(Proxy.NO_PROXY);
    }
}
