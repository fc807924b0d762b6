/*
 * Logger2 that writes to Android Logcat at debug or warn level and drops the message when isOpen
 * is false.
 */
package com.heytap.upgrade.log;

import android.util.Log;

/**
 * 输出到 Logcat
 */
public class LogcatLogger implements Logger2 {

    @Override
    public void debug(String tag, String msg, boolean isOpen) {
        if (isOpen) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void warn(String tag, String msg, boolean isOpen) {
        if (isOpen) {
            Log.w(tag, msg);
        }
    }


}
