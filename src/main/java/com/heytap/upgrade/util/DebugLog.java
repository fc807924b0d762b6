package com.heytap.upgrade.util;

import android.util.Log;

/**
 * The SDK's debug output, written only while Config.logEnabled is on.
 */
public class DebugLog {
    private static final String TAG = "upgrade";

    public static void log(String msg) {
        if (Config.logEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String msg) {
        if (Config.logEnabled && Config.logLevel <= Log.DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
