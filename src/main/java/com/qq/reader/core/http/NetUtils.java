/*
 * Finds the active network through ConnectivityManager; every failure, and a null context, counts
 * as no network. getApn turns it into a short access-point name that is compared as a plain
 * string.
 */
package com.qq.reader.core.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 网络类型工具
 */
public class NetUtils {
    public static final String APN_WIFI = "wifi";
    public static final String APN_NONE = "none";

    static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        // Any exception from the system service is treated as having no network.
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 当前接入点: "wifi", the lower-case APN name of a mobile connection (its type name when
     * it has none), or "none" without a connection.
     */
    public static String getApn(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return APN_WIFI;
        }
        String apn = info.getExtraInfo();
        // A mobile connection without an APN name falls back to its type name, so "MOBILE" becomes
        // "mobile".
        if (TextUtils.isEmpty(apn)) {
            apn = info.getTypeName();
        }
        // Locale.US keeps the lower-casing independent of the device's language.
        return apn == null ? APN_NONE : apn.toLowerCase(Locale.US);
    }
}
