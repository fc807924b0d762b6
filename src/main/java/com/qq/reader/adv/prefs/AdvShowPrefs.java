package com.qq.reader.adv.prefs;

import android.content.Context;

import com.qq.reader.core.utils.PreferenceHelper;

/**
 * How often the dialog ads were shown: the count, and the time the first of them was shown.
 */
public class AdvShowPrefs extends PreferenceHelper {
    private static final String SP_NAME = "adv_show";

    public static int getDialogCount(Context context) {
        return getInt(SP_NAME, "dialog_count", 0);
    }

    public static void setDialogCount(Context context, int count) {
        putInt(SP_NAME, "dialog_count", count);
    }

    public static void setFirstShowTime(Context context, long time) {
        putLong(SP_NAME, "dialog_first_show_time", time);
    }
}
