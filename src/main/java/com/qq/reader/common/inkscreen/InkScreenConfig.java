package com.qq.reader.common.inkscreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.core.BaseApplication;

/**
 * Settings of the ink-screen (read) mode: whether the user has it on, whether it is closed for the
 * time being, and how often the reader page has been opened.
 */
public class InkScreenConfig {

    private static final String PREFS = "ink_screen";
    private static final String KEY_ENABLED = "ink_screen_enabled";
    private static final String KEY_TEMPORARY_CLOSE = "ink_screen_temporary_close";
    private static final String KEY_READ_PAGE_LAUNCH_COUNT = "read_page_launch_count";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isInkScreenEnabled() {
        return prefs().getBoolean(KEY_ENABLED, false);
    }

    public static void setInkScreenEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_ENABLED, enabled).apply();
    }

    public static boolean isTemporaryClose() {
        return prefs().getBoolean(KEY_TEMPORARY_CLOSE, false);
    }

    public static int getReadPageLaunchCount() {
        return prefs().getInt(KEY_READ_PAGE_LAUNCH_COUNT, 0);
    }

    public static void setReadPageLaunchCount(int count) {
        prefs().edit().putInt(KEY_READ_PAGE_LAUNCH_COUNT, count).apply();
    }
}
