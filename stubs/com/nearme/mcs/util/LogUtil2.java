// Stand-in for the push (MCS) SDK's LogUtil2, not served by any registry: the members the tree calls,
// printing to android.util.Log. The no-argument forms mark trace points and print nothing.
package com.nearme.mcs.util;

import android.util.Log;

public class LogUtil2 {
    public static void debug() {
    }

    public static void verbose() {
    }

    public static void info(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }
}
