/*
 * Stand-in for the ColorOS support library's StyleUtil (com.calvofen.support.util), which tells its controls
 * whether they draw in the ColorOS ("Oppo") look and is not served: they do wherever the theme is the
 * library's default theme (see ThemeConfig), i.e. always in this app.
 */
package com.calvofen.support.util;

import android.content.Context;

import com.heytap.nearx.core.theme.ThemeConfig;

public final class StyleUtil {
    private StyleUtil() {
    }

    public static boolean isOppoStyle(Context context) {
        return !ThemeConfig.isCustomTheme();
    }
}
