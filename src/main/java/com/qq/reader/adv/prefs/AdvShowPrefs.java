package com.qq.reader.adv.prefs;

import android.content.Context;

import com.qq.reader.core.utils.BasePreferenceConfig;

/**
 * How often the operation ad dialogs were shown: their count, and when the first was shown.
 */
public class AdvShowPrefs {
    private static final String PREFS = "adv_show";

    public static int getDialogCount(Context context) {
        return BasePreferenceConfig.getInt(PREFS, "dialog_count", 0);
    }

    public static void setDialogCount(Context context, int count) {
        BasePreferenceConfig.putInt(PREFS, "dialog_count", count);
    }

    public static void setFirstShowTime(Context context, long time) {
        BasePreferenceConfig.putLong(PREFS, "first_show_time", time);
    }
}
