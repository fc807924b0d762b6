package com.qq.reader.audiobook.util;

import com.qq.reader.common.utils.DateTimeUtils;

import java.util.Calendar;

/**
 * Texts of the audio store's lists.
 */
public class TextFormatter {

    /**
     * The date label of a book in a column ordered by publishing time: the day it came out, shown only
     * where it starts a new day, that is when it is not the day of the book before it (referenceTime,
     * 0 for the first book). Empty where the day repeats or the time is unknown.
     */
    public static String getShelfDateText(long referenceTime, long createTime) {
        if (createTime <= 0) {
            return "";
        }
        if (referenceTime > 0 && sameDay(referenceTime, createTime)) {
            return "";
        }
        return DateTimeUtils.formatDate(createTime);
    }

    private static boolean sameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(a);
        Calendar second = Calendar.getInstance();
        second.setTimeInMillis(b);
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }
}
