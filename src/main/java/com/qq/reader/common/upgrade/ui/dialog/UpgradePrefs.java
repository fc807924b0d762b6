package com.qq.reader.common.upgrade.ui.dialog;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the app keeps of the upgrade offers: the last version told of and the day ("yyyyMMdd")
 * the upgrade dialog last showed.
 */
public class UpgradePrefs {
    private static final String PREF_NAME = "upgrade_prefs";
    private static final String KEY_LAST_VERSION_CODE = "last_version_code";
    private static final String KEY_LAST_POP_DATE = "last_pop_date";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static int getLastVersionCode(Context context) {
        return prefs(context).getInt(KEY_LAST_VERSION_CODE, 0);
    }

    public static void setLastVersionCode(Context context, int versionCode) {
        prefs(context).edit().putInt(KEY_LAST_VERSION_CODE, versionCode).apply();
    }

    /** A version not told of before: it is offered again on the same day. */
    public static void markNewVersion(Context context) {
        prefs(context).edit().remove(KEY_LAST_POP_DATE).apply();
    }

    public static String getLastPopDate(Context context) {
        return prefs(context).getString(KEY_LAST_POP_DATE, "");
    }

    public static void setLastPopDate(Context context, String date) {
        prefs(context).edit().putString(KEY_LAST_POP_DATE, date).apply();
    }
}
