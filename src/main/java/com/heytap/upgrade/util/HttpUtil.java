/*
 * Opens HTTP connections through HttpRequester and runs the upgrade check GET. request builds the
 * URL with its query, sets 30-second timeouts and optional headers, and returns the status and
 * body in an UpgradeResponse, reading the body only on HTTP 200. readText drains a stream into a
 * UTF-8 string, and isNetworkAvailable tells whether an active network is connected.
 */
package com.heytap.upgrade.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.heytap.upgrade.util.response.UpgradeResponse;
import com.qq.reader.core.http.HttpRequester;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The upgrade SDK's HTTP: connections go through the app's proxy setting (HttpRequester).
 */
public class HttpUtil {

    public static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) HttpRequester.openConnection(new URL(url));
    }

    /**
     * GET of url with the query params; the app key and the account token go as headers.
     */
    public static UpgradeResponse request(String url, String params, String appKey, String token) throws IOException {
        // The query is joined with "?" only when present: url ".../check" with params "a=1&b=2"
        // gives ".../check?a=1&b=2", while empty params leave the url as is.
        HttpURLConnection connection = openConnection(TextUtils.isEmpty(params) ? url : url + "?" + params);
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("GET");
            if (!TextUtils.isEmpty(appKey)) {
                connection.setRequestProperty("appKey", appKey);
            }
            if (!TextUtils.isEmpty(token)) {
                connection.setRequestProperty("token", token);
            }
            UpgradeResponse response = new UpgradeResponse();
            // getResponseCode sends the request; an I/O failure propagates to the caller, after
            // the disconnect in finally runs.
            response.statusCode = connection.getResponseCode();
            // On any status other than 200, content stays null and code stays 0, and the caller
            // decides from statusCode.
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                response.content = readText(connection.getInputStream());
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    private static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Bytes are gathered first and decoded once, so a multi-byte UTF-8 character split
            // across two 4096-byte reads still decodes whole.
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Returns false for a null context, a missing connectivity service, no active network, or
        // a network not yet connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
