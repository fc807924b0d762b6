/*
 * Decides whether the navigation bar shows now: false for a missing activity or window, or when
 * the decor view asks for a hidden bar; otherwise SysDeviceUtils compares the real and usable
 * display sizes.
 */
package com.qq.reader.core.utils;

import android.app.Activity;
import android.view.View;

/**
 * Whether the navigation bar is on screen now.
 */
public class NavigationBarUtils {

    public static boolean isNavigationBarShow(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        int ui = activity.getWindow().getDecorView().getSystemUiVisibility();
        if ((ui & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            return false;
        }
        return SysDeviceUtils.hasNavigationBar(activity);
    }
}
