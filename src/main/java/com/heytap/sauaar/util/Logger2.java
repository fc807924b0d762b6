/*
 * Static logging wrapper that prefixes each message with the caller's tag under one shared log
 * tag. Debug and info stay silent until setEnabled(true); warn always logs.
 */
package com.heytap.sauaar.util;

import android.util.Log;

public final class Logger2 {

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg){
        if(enabled){
            Log.d(LOG_TAG, tag + ": " + msg);
        }
    }

    public static void info(String tag, String msg){
        if(enabled){
            Log.i(LOG_TAG, tag + ": " + msg);
        }
    }
    public static void warn(String tag, String msg){
        Log.w(LOG_TAG, tag + ": " + msg);
    }

    private static final String LOG_TAG = "SauAar";
    private static boolean enabled = false;
}
