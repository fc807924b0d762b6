/*
 * Static accessors over the PreferenceHelper group named SETTING, which keep audio flags and
 * play-time counters, the server's current time, a red point count and a list of newly added book
 * ids. Two helpers turn timestamps into short display text using localized unit strings.
 * cachedServerTime is loaded once when the class initializes and changes only through
 * setServerCurrentTime, while formatTimestamp reads the stored value again. Several methods take a
 * Context they do not read.
 */
package com.qq.reader.bookhandle.config;

import android.content.Context;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.PreferenceHelper;

import java.util.Calendar;

public class BookHandlePrefs extends PreferenceHelper {
    /**
     * Loaded when the class is first touched, so BaseApplication's instance must exist by then.
     * The value is 0 if nothing is stored.
     */
    public static long cachedServerTime = getServerCurrentTime(BaseApplication.Companion.getInstance());

    private static String getSettingName() {
        return "SETTING";
    }

    public static boolean isCloudNewAudioFirstUpdate(Context context) {
        // Defaults to true until setCloudNewAudioFirstUpdate stores false.
        return getBoolean(getSettingName(), "cloud_booklist_new_audio_version_first_update", true);
    }

    public static void setCloudNewAudioFirstUpdate(Context context, boolean firstUpdate) {
        putBoolean(getSettingName(), "cloud_booklist_new_audio_version_first_update", firstUpdate);
    }

    public static long getServerCurrentTime(Context context) {
        return getLong(getSettingName(), "ServerCurrentTime", 0);
    }

    public static void setServerCurrentTime(Context context, long time) {
        // Updating both the cache and the stored key keeps them equal; a putLong on this key from
        // elsewhere would leave the cache behind.
        cachedServerTime = time;
        putLong(getSettingName(), "ServerCurrentTime", time);
    }

    /**
     * If anything throws, the exception is printed and whatever was built so far is returned.
     * Example: a time two days after the stored server time, at 09:05 on the 4th of March, gives
     * 3, the month string, 4, the day string, then " 9:05". A time earlier than the server time
     * shows only 9:05.
     */
    public static String formatTimestamp(long time) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(time);
            // A time a day or more past the server time gets its date; the stored value is read
            // fresh instead of using cachedServerTime.
            if (time - getServerCurrentTime(BaseApplication.Companion.getInstance()) >= 86400 * 1000L) {
                // Calendar field 2 is MONTH, which starts at zero, hence the +1. Field 5 is
                // DAY_OF_MONTH.
                stringBuffer.append(instance.get(2) + 1);
                stringBuffer.append(CommonUtility.getStringById(AppResources.StringIds.common_month));
                stringBuffer.append(instance.get(5));
                stringBuffer.append(CommonUtility.getStringById(AppResources.StringIds.common_day));
                stringBuffer.append(" ");
            }
            instance.get(9);
            // Fields 11 and 12 are HOUR_OF_DAY (0 to 23) and MINUTE. Only minutes are padded, so
            // 7:03 stays 7:03 and is not shown as 07:03.
            int hour = instance.get(11);
            int minute = instance.get(12);
            stringBuffer.append(hour);
            stringBuffer.append(":");
            if (minute < 10) {
                stringBuffer.append("0");
            }
            stringBuffer.append(minute);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }

    public static void setOnlinePlayMillis(long millis) {
        // These three play counters use the literal group name, the same value getSettingName
        // returns, and each reads 0 until it is first set.
        putLong("SETTING", "audio_online_play_millis", millis);
    }

    public static long getOnlinePlayMillis() {
        return getLong("SETTING", "audio_online_play_millis", 0);
    }

    public static void setOfflinePlayMillis(long millis) {
        putLong("SETTING", "audio_offline_play_millis", millis);
    }

    public static long getOfflinePlayMillis() {
        return getLong("SETTING", "audio_offline_play_millis", 0);
    }

    public static void setPlayMillis(long millis) {
        putLong("SETTING", "audio_play_millis", millis);
    }

    public static long getPlayMillis() {
        return getLong("SETTING", "audio_play_millis", 0);
    }

    public static int getRedPointCount(Context context) {
        return getInt("SETTING", "NUM_OF_RED_POINT", 0);
    }

    public static void addRedPointCount(Context context, int count) {
        // A zero or negative count resets the stored value to 0 instead of subtracting. A positive
        // count is added, so a stored 3 plus 2 gives 5.
        if (count <= 0) {
            putInt("SETTING", "NUM_OF_RED_POINT", 0);
        } else {
            putInt("SETTING", "NUM_OF_RED_POINT", getRedPointCount(context) + count);
        }
    }

    public static String getNewBookIds() {
        // Holds comma-separated entries of the form timestamp_bookId written by addNewBookId, or
        // an empty string.
        return getString(getSettingName(), "BOOKIDS_NEW", "");
    }

    public static void addNewBookId(String bookId) {
        // A null id clears the whole list.
        if (bookId == null) {
            putString(getSettingName(), "BOOKIDS_NEW", "");
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        String newBookIds = getNewBookIds();
        // The other ids' entries are kept; an earlier entry of the same id gives way to the new one.
        if (newBookIds != null && newBookIds.length() > 0) {
            for (String entry : newBookIds.split(",")) {
                if (!entry.endsWith("_" + bookId)) {
                    stringBuffer.append(entry).append(",");
                }
            }
        }
        // The new entry goes last, so the list runs from older to newer. For example, a stored
        // 100_a,200_b plus id a becomes 200_b followed by the current time, an underscore and a.
        stringBuffer.append(System.currentTimeMillis()).append("_").append(bookId);
        putString(getSettingName(), "BOOKIDS_NEW", stringBuffer.toString());
    }

    /**
     * Returns an empty string when endTime is 0 or already past. Days hide minutes, and hours show
     * whenever there are days or hours. So 1 day 2 h 30 min gives 1 day 2 hours, 2 h 30 min gives
     * 2 hours 30 minutes, and 45 min gives 45 minutes.
     */
    public static String formatRemainingTime(long endTime) {
        StringBuffer stringBuffer = new StringBuffer();
        long currentTimeMillis = endTime - System.currentTimeMillis();
        if (!(endTime == 0 || currentTimeMillis <= 0)) {
            // Milliseconds become whole minutes, and seconds are dropped. i2 is the minutes within
            // the hour, i4 the hours within the day, and i5 the whole days.
            int i = ((int) (currentTimeMillis / 1000)) / 60;
            int i2 = i % 60;
            int i3 = i / 60;
            int i4 = i3 % 24;
            int i5 = i3 / 24;
            if (i5 > 0) {
                stringBuffer.append(i5).append(BaseApplication.getInstance().getApplicationContext().getString(AppResources.StringIds.day_cn));
            }
            if (i4 > 0 || i5 > 0) {
                stringBuffer.append(i4).append(BaseApplication.getInstance().getApplicationContext().getString(AppResources.StringIds.hours_cn));
            }
            if (i5 < 1) {
                stringBuffer.append(i2).append(BaseApplication.getInstance().getApplicationContext().getString(AppResources.StringIds.minite_cn));
            }
        }
        return stringBuffer.toString();
    }
}
