// Stand-in for QAPM's Logger: the members the tree calls, printing to android.util.Log.
package com.tencent.qapmsdk.common.logger;

public class Logger {
    public static void debug(String tag, String msg) {
        android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
    }
}
