/*
 * Keeps one date string in the private preferences file report_date; getSavedDate returns an empty
 * string until saveDate has run, and saveDate writes asynchronously through apply.
 */
package com.qq.reader.common.monitor;

import android.content.Context;

/**
 * The last day (yyyy-MM-dd) on which the daily statistics were reported.
 */
public class ReportDateStore {

    private static final String PREFS = "report_date";
    private static final String KEY_DATE = "date";

    public static String getSavedDate(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_DATE, "");
    }

    public static void saveDate(Context context, String date) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_DATE, date).apply();
    }
}
