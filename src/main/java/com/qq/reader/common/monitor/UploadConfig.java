/*
 * Reads and writes upload timing and daily report flags through PrefsHelper. The upload timestamp
 * lives in the LogConfig preferences, while the report day and the used and success flags live in
 * the REPORT preferences.
 */
package com.qq.reader.common.monitor;

import com.qq.reader.core.utils.PrefsHelper;

import java.util.Calendar;

public class UploadConfig extends PrefsHelper {
    public static long getUploadTime() {
        // Returns Long.MIN_VALUE when no time has been stored, which is earlier than any real
        // timestamp.
        return getLong(getPrefName(), "UPLOAD_TIME", Long.MIN_VALUE);
    }

    public static void setNextUploadTime() {
        // 14400000 ms is 4 hours, so the stored time is four hours from now.
        putLong(getPrefName(), "UPLOAD_TIME", System.currentTimeMillis() + 14400000);
    }

    public static void setUploadTimeNow() {
        putLong(getPrefName(), "UPLOAD_TIME", System.currentTimeMillis());
    }

    public static void setReportUseDay() {
        // Stores the day of the year, 1 to 366; the default 0 that getReportUseDay returns matches
        // no real day.
        putInt("REPORT", "REPORT_USE_DAY_OF_YEAR", Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static int getReportUseDay() {
        return getInt("REPORT", "REPORT_USE_DAY_OF_YEAR", 0);
    }

    public static void setReportUsed(boolean offLineUsed) {
        putBoolean("REPORT", "REPORT_USE_USED", offLineUsed);
    }

    public static boolean isReportUsed() {
        return getBoolean("REPORT", "REPORT_USE_USED", false);
    }

    public static void setReportSuccess(boolean success) {
        putBoolean("REPORT", "REPORT_USE_SUCCESS", success);
    }

    public static boolean isReportSuccess() {
        return getBoolean("REPORT", "REPORT_USE_SUCCESS", false);
    }

    private static String getPrefName() {
        return "LogConfig";
    }
}
