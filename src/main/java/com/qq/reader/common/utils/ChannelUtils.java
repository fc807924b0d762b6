package com.qq.reader.common.utils;

import android.os.Build;

/** The device's vendor channel. */
public class ChannelUtils {
    /** The device is an OPPO (or OnePlus / realme) phone. */
    public static boolean isOppo() {
        String brand = String.valueOf(Build.BRAND).toLowerCase();
        String maker = String.valueOf(Build.MANUFACTURER).toLowerCase();
        return brand.contains("oppo") || maker.contains("oppo") || brand.contains("oneplus") || brand.contains("realme");
    }
}
