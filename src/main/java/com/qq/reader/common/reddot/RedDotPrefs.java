/*
 * Static getters and setters over two preference files. "SETTING" holds the activity-zone and
 * today-task times, their clicked flags and a push message bit mask. "SP_NAME_REDDOT" holds the
 * red dot strings that RedDotManager reads and writes. Missing values come back as 0, false or
 * null.
 */
package com.qq.reader.common.reddot;

import android.content.Context;

import com.qq.reader.core.utils.PreferenceHelper;

public class RedDotPrefs extends PreferenceHelper {

    private static final String SP_NAME = "SETTING";
    private static final String SP_NAME_REDDOT = "SP_NAME_REDDOT";

    /**
     * Held only in memory and in neither preference file, so it is false again in each new
     * process.
     */
    public static boolean newPluginTip;

    public static void setActivityZoneTime(long time) {
        putLong(SP_NAME, "activity_zone_time", time);
    }

    public static long getActivityZoneTime() {
        return getLong(SP_NAME, "activity_zone_time", 0);
    }

    public static void setActivityZoneClicked(boolean clicked) {
        putBoolean(SP_NAME, "activity_zone_clicked", clicked);
    }

    public static boolean isActivityZoneClicked() {
        return getBoolean(SP_NAME, "activity_zone_clicked", false);
    }

    public static void setTodayTaskTime(long time) {
        putLong(SP_NAME, "today_task_time", time);
    }

    public static long getTodayTaskTime() {
        return getLong(SP_NAME, "today_task_time", 0);
    }

    public static void setTodayTaskClicked(boolean clicked) {
        putBoolean(SP_NAME, "today_task_clicked", clicked);
    }

    public static boolean isTodayTaskClicked() {
        return getBoolean(SP_NAME, "today_task_clicked", false);
    }

    /**
     * 清除消息标志，
     */
    public static void clearPushMessageTag(Context context, int tag) {
        // Only tags 1 and 2 are accepted; any other tag, such as 3 or 4, leaves the mask
        // unchanged.
        boolean isRightTag = false;
        switch (tag) {
            case 1:
            case 2:
                isRightTag = true;
                break;
            default:
                break;
        }
        if (isRightTag) {
            // Clears just the given bit: a stored mask of 3 with tag 1 gives 3 & ~1 = 2.
            int value = getInt(SP_NAME, "QQREADER_PUSH_MESSAGE_TAG", 0) & (~tag);
            putInt(SP_NAME, "QQREADER_PUSH_MESSAGE_TAG", value);
        }
    }

    public static boolean hasPushMessageTag(Context context) {
        // True when bit 1 or bit 2 is set. For a mask of 2, bit 1 is false and bit 2 is true, so
        // the result is true.
        boolean result;
        int tag = getInt(SP_NAME, "QQREADER_PUSH_MESSAGE_TAG", 0);
        boolean flag = (tag & 1) == 1;
        boolean flag2 = (tag & 2) == 2;
        result = flag;
        flag = flag2;
        return result || flag;
    }

    public static String getReddotString(Context context, String key) {
        return getString(SP_NAME_REDDOT, key, null);
    }

    public static void putReddotString(Context context, String key, String value) {
        putString(SP_NAME_REDDOT, key, value);
    }
}
