// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: time checks and the time format of its logs.
package com.platform.usercenter.common.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
    /** Whether time is still ahead of now (a validity end not reached yet). */
    public static boolean compareTime(long time, long now) {
        return time > now;
    }

    public static String formatTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }
}
