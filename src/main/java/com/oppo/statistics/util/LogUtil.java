package com.oppo.statistics.util;

import android.util.Log;

/**
 * The statistics SDK's log: debug and info lines only while debug is on (UploadService's debug
 * task sets it), warnings and errors always. Messages with arguments are String.format patterns.
 */
public class LogUtil {
    private static boolean debug = false;

    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (debug) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String format, Object... args) {
        if (debug) {
            Log.i(tag, String.format(format, args));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
