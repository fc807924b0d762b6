package com.qq.reader.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Launch decisions that depend on the app's state on the device, and what the device's screen is
 * like.
 */
public class DeviceUtils {

    /** An intent from outside (message, push) clears the task above its target while the app is in the background. */
    public static boolean shouldClearTop() {
        return SysDeviceUtils.isAppBackground();
    }

    /** A bezel-less screen: its long side is at least 1.9 times its short side (e.g. 18:9 and longer). */
    public static boolean isFullScreenDevice(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        return shortSide > 0 && longSide >= shortSide * 1.9f;
    }
}
