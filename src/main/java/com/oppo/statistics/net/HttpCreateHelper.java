/*
 * Sends statistics payloads and fetches text over HTTP with Apache HttpClient, returning the
 * response body as a UTF-8 string, or null on any failure. executeHttpPost and executeHttpGet each
 * build a fresh client through createHttpClient and run one request. They read the body through
 * getResponseBody and shut the client's connection manager down in a finally block, so no
 * connection state is kept between calls. The POST path gzips the JSON. For the variant
 * SystemInfoUtil.isWxVersion reports, it also AES-encrypts the gzipped bytes and adds a query
 * parameter.
 */
package com.oppo.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.oppo.statistics.crypto.AESUtil;
import com.oppo.statistics.provider.URLProvider;
import com.oppo.statistics.util.GzipUtil;
import com.oppo.statistics.util.LogUtil;
import com.oppo.statistics.util.NetInfoUtil;
import com.oppo.statistics.util.SystemInfoUtil;
import com.qq.reader.core.http.ProxyAddress;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 创建连接
 *
 */
public class HttpCreateHelper {


    /**
     * Posts uploadjson to the URL that URLProvider.getHostUrl gives for requestItem. Returns null
     * when that URL or the payload is empty, when the response or its entity is missing, or when
     * any step throws.
     */
    public static String executeHttpPost(Context context, int requestItem, String uploadjson) {
        LogUtil.d("com.android.statistics", "excuteHttpPost start.");
        HttpEntity httpentity = null;
        String url = URLProvider.getHostUrl(context, requestItem);
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(uploadjson)) {
            return null;
        }

        HttpClient httpClient = createHttpClient(context);


        LogUtil.i("com.android.statistics", "send: " + uploadjson);
        try {
            byte[] entitydata;
            // Both branches gzip the JSON; this one also encrypts the gzipped bytes with the
            // shared AESUtil instance and appends ?eid=1, so only this variant changes the URL.
            if (SystemInfoUtil.isWxVersion(context)) {
                url += "?eid=1";

                byte[] gzipBytes = GzipUtil.compress(uploadjson);
                entitydata = AESUtil.getInstance().encrypt(gzipBytes);
            } else {
                entitydata = GzipUtil.compress(uploadjson);
            }

            LogUtil.i("com.android.statistics", "Url: " + url);
            LogUtil.i("com.android.statistics", "EntityBytes: " + entitydata);
            HttpPost httpPost = new HttpPost(url);
            final ByteArrayEntity httpEntity = new ByteArrayEntity(entitydata);
            // The gzip content encoding is declared in both branches, including the encrypted one.
            httpEntity.setContentEncoding("gzip");
            httpEntity.setContentType("text/json; charset=UTF-8");
            httpPost.setEntity(httpEntity);
            HttpResponse response = httpClient.execute(httpPost);
            String result = null;

            if (response == null) {
                return null;
            }
            httpentity = response.getEntity();

            if (httpentity == null) {
                return null;
            }

            // A read error inside getResponseBody comes back as null and becomes a null result
            // here, not an empty string.
            byte[] resposeData = getResponseBody(httpentity);
            if (null == resposeData) {
                return null;
            }
            result = new String(resposeData, "UTF-8");
            LogUtil.i("com.android.statistics", "response is " + result);
            return result;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        } finally {
            // Runs on every exit after the client was created, including the early null returns
            // and the exception path. The empty-URL return happens before a client exists, so it
            // needs no shutdown.
            httpClient.getConnectionManager().shutdown();

        }
        // Reached only after an exception, because every other path has already returned.
        LogUtil.d("com.android.statistics", "executeHttpPost finish.");
        return null;

    }

    /**
     * Same flow as executeHttpPost but as a plain GET to the given URL, with no compression or
     * encryption; HttpRequestHelper uses it to download config text.
     */
    public static String executeHttpGet(Context context, String URL) {
        LogUtil.d("com.android.statistics", "executeHttpGet start.");
        LogUtil.i("com.android.statistics", "executeHttpGet url is " + URL);
        if (TextUtils.isEmpty(URL)) {
            return null;
        }
        HttpClient client = createHttpClient(context);
        HttpEntity httpentity = null;

        try {
            HttpGet httpGet = new HttpGet(URL);
            HttpResponse response = client.execute(httpGet);
            String result = null;

            if (response == null) {
                return null;
            }
            httpentity = response.getEntity();

            if (httpentity == null) {
                return null;
            }

            byte[] resposeData = getResponseBody(httpentity);
            if (null == resposeData) {
                return null;
            }
            result = new String(resposeData, "UTF-8");
            LogUtil.i("com.android.statistics", "response is " + result);
            return result;
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
        } finally {
            client.getConnectionManager().shutdown();
        }
        LogUtil.d("com.android.statistics", "executeHttpGet finish.");
        return null;
    }

    /**
     * Copies the entity's stream into memory in 1024-byte chunks until read returns -1. A failure
     * while reading returns null, and a null content stream takes that same path. A failure while
     * closing is only logged, and the collected bytes are still returned.
     */
    public static byte[] getResponseBody(HttpEntity entity) {

        byte[] data = null;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream baos = null;
        InputStream instream = null;
        int read = 0;
        try {
            baos = new ByteArrayOutputStream();
            instream = entity.getContent();
            while ((read = instream.read(buf)) != -1) {
                baos.write(buf, 0, read);
                baos.flush();
            }
        } catch (Exception e) {
            LogUtil.e("com.android.statistics", e);
            return null;
        } finally {
            try {
                if (instream != null)
                    instream.close();
                if (baos != null)
                    baos.close();
            } catch (Exception e) {
                LogUtil.e("com.android.statistics", e);
            }
        }
        data = baos.toByteArray();
        return data;
    }

    /**
     * Builds a new client per call: only plain http on port 80 is registered, with HTTP/1.1, UTF-8
     * content charset and 50000 ms (50 s) for both the connect and the socket read timeout.
     */
    public static DefaultHttpClient createHttpClient(Context context) {
        final SchemeRegistry supportedSchemes = new SchemeRegistry();
        final SocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));

        final HttpParams params = new BasicHttpParams();
        if (NetInfoUtil.isWapNet(context)) {
            HttpHost proxy = new HttpHost("10.0.0.172", 80);
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
        // the app's proxy setting (ProxyAddress) points its traffic at a server on this machine
        InetSocketAddress appProxy = ProxyAddress.getAddress();
        // This runs after the WAP check, so an app proxy address replaces the WAP proxy when both
        // apply: on a WAP network with an app proxy set, requests use the app proxy only.
        if (appProxy != null) {
            params.setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(appProxy.getHostString(), appProxy.getPort()));
        }
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
        // With Expect: 100-continue off, the POST body is sent at once instead of after an interim
        // server reply.
        HttpProtocolParams.setUseExpectContinue(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 50000);
        HttpConnectionParams.setSoTimeout(params, 50000);
        // Each client here serves one request and is shut down by the calling method.
        final ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                params, supportedSchemes);
        return new DefaultHttpClient(ccm, params);
    }

}
