package com.qq.reader.core.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.qq.reader.common.utils.CommonConfig;

/**
 * Night and dark-theme state of the system, the app and an activity.
 */
public class ActivityThemeUtils {

    private static boolean isNight(Configuration config) {
        return (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The system-wide dark setting. */
    public static boolean isSystemNightMode(Activity activity) {
        return isNight(Resources.getSystem().getConfiguration());
    }

    /** The app's own night (reading) mode. */
    public static boolean isNightMode(Activity activity) {
        return CommonConfig.isNightMode;
    }

    /** Whether the activity runs with night resources (a dark theme is applied to it). */
    public static boolean isDarkThemeApplied(Activity activity) {
        return activity != null && isNight(activity.getResources().getConfiguration());
    }
}
