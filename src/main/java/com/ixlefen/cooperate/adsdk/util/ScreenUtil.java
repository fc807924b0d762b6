/*
 * Reads the height in pixels of the default display from the window manager's DisplayMetrics.
 */
package com.ixlefen.cooperate.adsdk.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    public static int getScreenHeight(Context context) {
        // -1 signals that there is no context, so callers must check the result before using it as
        // a size.
        if (context == null) {
            return -1;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // getMetrics can leave out system decorations such as the navigation bar, so this may be
        // less than the physical height.
        return displayMetrics.heightPixels;
    }
}
