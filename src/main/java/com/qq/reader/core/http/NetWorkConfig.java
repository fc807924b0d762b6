package com.qq.reader.core.http;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetWorkConfig {

    /** true when the device has a connected network. */
    public static boolean isAvailable(Context context) {
        NetworkInfo info = NetUtils.getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }
}
