package com.qq.reader.core.utils;

/**
 * Launch decisions that depend on the app's state on the device.
 */
public class DeviceUtils {

    /** An intent from outside (message, push) clears the task above its target while the app is in the background. */
    public static boolean shouldClearTop() {
        return SysDeviceUtils.isAppBackground();
    }
}
