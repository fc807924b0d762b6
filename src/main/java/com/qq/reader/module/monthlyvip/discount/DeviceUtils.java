package com.qq.reader.module.monthlyvip.discount;

import android.app.ActivityManager;
import android.content.Context;

import com.qq.reader.core.BaseApplication;

/**
 * What the device has left for the monthly VIP page's large pictures.
 */
public class DeviceUtils {

    /** The memory the system still has available, in bytes. */
    public static long getAvailableMemory() {
        ActivityManager manager = (ActivityManager) BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return Runtime.getRuntime().maxMemory();
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info.availMem;
    }
}
