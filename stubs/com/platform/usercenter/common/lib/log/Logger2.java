// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: its tagged log, written to android.util.Log.
package com.platform.usercenter.common.lib.log;

import android.util.Log;

public class Logger2 {
    private static String tag = "UserCenter";

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void d(String subTag, String msg) {
        Log.d(tag, subTag + ": " + msg);
    }

    public static void log(String subTag, String msg) {
        Log.i(tag, subTag + ": " + msg);
    }
}
