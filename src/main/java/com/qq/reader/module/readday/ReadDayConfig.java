/*
 * Static accessors for read-day settings, all kept in the preference store named by configName:
 * the my-tab red dot flag, the next time value and a read time kept per user.
 */
package com.qq.reader.module.readday;

import android.content.Context;

import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.core.utils.PreferenceConfig;

public class ReadDayConfig extends PreferenceConfig {

    public static String configName = "read_day_config";
    public static String readDayKey = "read_day";

    public static String saveTimeKey = "read_day_save_time";

    public static String h5UrlKey = "read_day_h5_url";

    public static String myTabRedDotKey = "read_day_my_tab_red_dot";

    public static String awardsKey = "read_day_awards";

    public static String readTimeKey = "read_day_read_time";

    public static String readFinishedKey = "read_day_read_finished";

    public static String nextTimeKey = "read_day_next_time";

    public static boolean isMyTabRedDotShown(Context context) {
        // Defaults to true, so the red dot counts as shown until false is stored.
        return getBoolean(configName, myTabRedDotKey, true);
    }

    public static void setMyTabRedDotShown(Context context, boolean isShown) {
        putBoolean(configName, myTabRedDotKey, isShown);
    }

    public static long getNextTime(Context context) {
        // Returns 0 when no next time has been stored yet.
        return getLong(configName, nextTimeKey, 0L);
    }

    public static void setNextTime(Context context, long value) {
        putLong(configName, nextTimeKey, value);
    }

    // Read time is stored per logged-in user
    public static long getReadTime(Context context) {
        // The key is readTimeKey with the user id appended, so user 42 reads read_day_read_time42,
        // and a user with nothing stored gets 0.
        String userId = BaseLoginManager.Companion.getLoginUser().getUserId();
        return getLong(configName, readTimeKey + userId, 0L);
    }

    public static void setReadTime(Context context, long time) {
        // Must build the same key as getReadTime, or the stored time would never be read back.
        String userId = BaseLoginManager.Companion.getLoginUser().getUserId();
        putLong(configName, readTimeKey + userId, time);
    }

}
