/*
 * Reads the active network from ConnectivityManager anew on every call, with nothing cached, and
 * turns it into booleans, a status code or a type name. Every check goes through
 * getActiveNetworkInfo, so a missing service or a thrown exception reads the same as having no
 * network. The several availability names all reduce to isNetworkAvailable, and the Wi-Fi and
 * mobile "connected" checks add that test on top of a bare type test. getBytes is a separate text
 * encoding helper.
 */
package com.qq.reader.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.io.UnsupportedEncodingException;

/**
 * State of the device's active network, read from ConnectivityManager.
 */
public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * Values returned by getNetworkStatus; there are only these two, so the status cannot tell
     * Wi-Fi from mobile.
     */
    public static final int NETWORK_STATUS_NONE = 0;
    public static final int NETWORK_STATUS_CONNECTED = 1;

    /**
     * Uses the application instance rather than a caller's context, so it works from anywhere once
     * BaseApplication exists; any exception is logged and turned into null.
     */
    private static NetworkInfo getActiveNetworkInfo() {
        try {
            Context ctx = BaseApplication.getInstance();
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Log.w(TAG, "getActiveNetworkInfo: " + e);
            return null;
        }
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkReachable() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkUnavailable() {
        return !isNetworkAvailable();
    }

    /** Whether the active network is Wi-Fi (connected or connecting). */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiConnected() {
        // Each of the two calls looks the network up again, and both must agree for true.
        return isWifi() && isNetworkAvailable();
    }

    /** Whether the active network is a mobile (cellular) one. */
    public static boolean isMobile() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    public static boolean isMobileNetwork() {
        return isMobile() && isNetworkAvailable();
    }

    /** NETWORK_STATUS_CONNECTED or NETWORK_STATUS_NONE. */
    public static int getNetworkStatus() {
        return isNetworkAvailable() ? NETWORK_STATUS_CONNECTED : NETWORK_STATUS_NONE;
    }

    /** "wifi", "2g", "3g", "4g", "5g", "mobile" (other cellular), "other" or "none". */
    public static String getNetworkType() {
        // The checks run in order: a missing or unconnected network gives "none" first, so a
        // disconnected Wi-Fi reports "none" rather than "wifi", and only TYPE_MOBILE reaches the
        // subtype switch.
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "other";
        }
        // Maps the radio subtype to a generation; for example NETWORK_TYPE_LTE gives "4g", and a
        // subtype not listed here, such as NETWORK_TYPE_UNKNOWN, falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    /** The text's bytes in the given charset; the platform charset when that one is unknown. */
    public static byte[] getBytes(String text, String charset) {
        // Null text gives an empty array rather than null, so callers can take its length
        // directly.
        if (text == null) {
            return new byte[0];
        }
        // A null charset goes straight to the platform default; an unknown name is logged and
        // falls through to the same default, so UnsupportedEncodingException never reaches the
        // caller.
        if (charset != null) {
            try {
                return text.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                Log.w(TAG, "getBytes: " + e);
            }
        }
        return text.getBytes();
    }
}
