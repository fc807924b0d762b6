package com.heytap.upgrade.util;

import android.content.Context;
import android.os.Build;

public class DeviceUtil {
    /** The device's brand, e.g. "OPPO". */
    public static String getBrand(Context context) {
        return Build.BRAND;
    }
}
