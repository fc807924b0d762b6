/*
 * Counts a network as usable when the reader core NetworkUtil reports it as mobile or Wi-Fi and
 * also as available.
 */
package com.ixlefen.cooperate.adsdk.util;

public class NetworkUtil {
    public static boolean isNetworkUsable() {
        return isMobileConnected() || isWifiConnected();
    }

    public static boolean isWifiConnected() {
        return com.qq.reader.core.utils.NetworkUtil.isWifi() && com.qq.reader.core.utils.NetworkUtil.isNetworkAvailable();
    }

    public static boolean isMobileConnected() {
        return com.qq.reader.core.utils.NetworkUtil.isMobile() && com.qq.reader.core.utils.NetworkUtil.isNetworkAvailable();
    }
}
