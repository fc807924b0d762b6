// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: its debug log, written to android.util.Log.
package com.platform.usercenter.common.lib.util;

import android.util.Log;

public class Logger2 {
    private static final String TAG = "UserCenter";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String subTag, String msg) {
        Log.d(TAG, subTag + ": " + msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void log(String subTag, String msg) {
        Log.i(TAG, subTag + ": " + msg);
    }
}
