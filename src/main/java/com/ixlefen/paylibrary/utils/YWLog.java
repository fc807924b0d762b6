/*
 * Sends debug, info and error lines to Android's Log only while one shared static flag is on; the
 * flag starts off, and showLog switches it for every later call.
 */
package com.ixlefen.paylibrary.utils;

import android.util.Log;

/**
 * The pay library's log; silent until showLog(true).
 */
public class YWLog {
    private static boolean enabled;

    public static void showLog(boolean show) {
        enabled = show;
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }
}
