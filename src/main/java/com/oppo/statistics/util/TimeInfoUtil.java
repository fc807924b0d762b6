package com.oppo.statistics.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the statistics records carry them: milliseconds, "yyyy-MM-dd HH:mm:ss", or that with milliseconds. */
public class TimeInfoUtil {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getFormatTime() {
        return getFormatTime(getCurrentTime());
    }

    public static String getFormatTime(long timeMillis) {
        return new SimpleDateFormat(FORMAT, Locale.US).format(new Date(timeMillis));
    }

    /** The current time with its milliseconds: "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String getFormatTimeMills() {
        return new SimpleDateFormat(FORMAT + ".SSS", Locale.US).format(new Date(getCurrentTime()));
    }
}
