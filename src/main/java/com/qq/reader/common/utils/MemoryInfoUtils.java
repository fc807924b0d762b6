/*
 * Asks the system activity service for a fresh memory snapshot and returns it, or null when the
 * service is unavailable or the lookup throws, so callers must check for null.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.app.ActivityManager;

import com.tencent.mars.xlog.Log;

public class MemoryInfoUtils {
    public static ActivityManager.MemoryInfo getMemoryInfo(Activity activity) {
        try {
            ActivityManager activityManager = (ActivityManager) activity.getSystemService("activity");
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (activityManager == null) {
                return null;
            }
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo;
        } catch (Exception e) {
            Log.e("Utility", "getMemoryInfo: 获取内存信息失败");
            e.printStackTrace();
            return null;
        }
    }
}
