package com.qq.reader.common.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.qq.reader.core.BaseApplication;

/** The state of the device the app runs on. */
public class AppStatus {
    /** Do-not-disturb is on: prompts and sounds are held back. */
    public static boolean isQuietMode() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        NotificationManager nm = (NotificationManager) BaseApplication.Companion.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return nm != null && nm.getCurrentInterruptionFilter() > NotificationManager.INTERRUPTION_FILTER_ALL;
    }
}
