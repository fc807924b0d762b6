package com.heytap.nearx.theme1.com.color.support.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.heytap.nearx.core.theme.ThemeConfig;

/**
 * Values of the current theme.
 */
public class ScreenUtils {

    /** The colour that the theme gives the attribute, or defaultColor when it gives none. */
    public static int getAttrColor(Context context, int attr, int defaultColor) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            return array.getColor(0, defaultColor);
        } finally {
            array.recycle();
        }
    }

    /** Whether the controls draw in the theme1 look: they do unless the theme2 styles are on. */
    public static boolean isTheme1Theme(Context context) {
        return !ThemeConfig.isThemeStyleEnabled();
    }

    /**
     * Whether an alert dialog sets its own window size (the library's dialog width) and place: it does
     * under the library's own themes, not under a custom one.
     */
    public static boolean shouldResizeWindow(Context context) {
        return !ThemeConfig.isCustomTheme();
    }
}
