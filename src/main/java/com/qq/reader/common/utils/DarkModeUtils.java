/*
 * Stores and reads a dark-mode flag under key "DARK_MODE" in the "SETTING" preferences through the
 * inherited SharedPreferencesUtils helpers, and decides whether dark mode is on. On Q and later
 * the answer comes from the system night configuration when following the system, and from the
 * stored flag otherwise. Below Q it comes from CommonConfig.isNightMode.
 */
package com.qq.reader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

import com.qq.reader.core.utils.ImmersiveUtils;
import com.qq.reader.core.utils.SharedPreferencesUtils;

public class DarkModeUtils extends SharedPreferencesUtils {

    /**
     * Only persists the flag, and only for an AppCompatActivity on Q or later; no theme is applied
     * here.
     */
    public static void applyDarkMode(Activity activity, boolean enable) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;//android Q以下的版本不支持
        }

        saveDarkMode(enable);
    }

    private static String getSettingsName() {
        return "SETTING";
    }

    public static void saveDarkMode(boolean darkMode) {
        putBoolean(getSettingsName(), "DARK_MODE", darkMode);
    }

    public static boolean isDarkModeEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return CommonConfig.isNightMode;//android Q以下的版本
        }

        if (DialogHelper.followsSystemDarkMode()) {
            int currentNightMode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // Night mode is not active, we're using the light theme
                    return false;
                case Configuration.UI_MODE_NIGHT_YES:
                    // Night mode is active, we're using dark theme
                    return true;
            }
            // UI_MODE_NIGHT_UNDEFINED, or any other masked value, lands here and counts as light.
            return false;
        }

        return getBoolean(getSettingsName(), "DARK_MODE", false);
    }

    public static boolean isImmersiveActivity(Activity activity) {
        return ImmersiveUtils.isImmersive(activity);
    }

    public static boolean isFullScreenActivity(Activity activity) {
        return ImmersiveUtils.isImmersive(activity);
    }

    /**
     * True only for API levels strictly above Q, so a Q device gets false.
     */
    public static boolean isAboveAndroid10() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }
}
