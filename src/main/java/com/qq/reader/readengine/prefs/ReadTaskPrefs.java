/*
 * Keeps three values for a read task in the "read_task_setting" store through BasePreferences'
 * static get and put: a task id, a show-time string and a threshold. Each getter pairs with the
 * setter of the same key, and a value never set reads as 0 for the id and the threshold and as an
 * empty string for the show time.
 */
package com.qq.reader.readengine.prefs;

import com.qq.reader.core.utils.BasePreferences;

public class ReadTaskPrefs extends BasePreferences {
    private static final String READ_TASK_PREFS = "read_task_setting";
    private static final String READ_TASK_ID = "read_task_id";
    private static final String READ_TASK_SHOW_TIME = "read_task_showtime";
    private static final String READ_TASK_THRESHOLD = "read_task_threshold";

    private static String getPrefsName() {
        return READ_TASK_PREFS;
    }

    public static long getReadTaskId() {
        return getLong(getPrefsName(), READ_TASK_ID, 0);
    }

    public static String getReadTaskShowTime() {
        return getString(getPrefsName(), READ_TASK_SHOW_TIME, "");
    }

    public static long getReadTaskThreshold() {
        return getLong(getPrefsName(), READ_TASK_THRESHOLD, 0);
    }

    public static void setReadTaskId(long taskId) {
        putLong(getPrefsName(), READ_TASK_ID, taskId);
    }

    public static void setReadTaskShowTime(String showTime) {
        putString(getPrefsName(), READ_TASK_SHOW_TIME, showTime);
    }

    public static void setReadTaskThreshold(long taskThreshold) {
        putLong(getPrefsName(), READ_TASK_THRESHOLD, taskThreshold);
    }
}
