package com.qq.reader.core.utils;

import android.os.Build;

/**
 * Platform capabilities.
 */
public class PlatformUtils {

    /** Whether requestLayout relays out a view by itself (Honeycomb on); older platforms need a forced layout. */
    public static boolean isLayoutEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
