// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: its log, written to android.util.Log.
package com.platform.usercenter.common.lib.log;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("UserCenter", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
