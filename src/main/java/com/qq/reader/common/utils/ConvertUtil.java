/*
 * Formats counts and times into display strings: word counts with a plain or ten-thousand unit,
 * larger counts divided by 10^8, elapsed time as days, hours or minutes ago, coarse age buckets,
 * and thousands separators. Rounding adds half of the dropped unit before integer division, so
 * values round half up to the shown precision. Unit texts come from string resources, except in
 * formatWordCountFixed, which appends literal text.
 */
package com.qq.reader.common.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.oppo.book.R;
import com.tencent.mars.xlog.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ConvertUtil {

    /**
     * 格式化字数统计的文本信息!
     *
     * @param wordCount
     * @return
     */
    public static String formatWordCount(int wordCount) {
        StringBuilder builder = new StringBuilder();
        // Below 10000 the count is shown whole. Up to 999999 it is shown in ten-thousands with one
        // decimal, e.g. 12345 + 500 = 12845 gives 1 and 2845/1000 = 2, so "1.2"; the decimal stays
        // even when it is 0, e.g. 19600 gives "2.0". Above that the decimal is dropped, e.g.
        // 1234567 gives 123.
        if (wordCount < 10000) {
            builder.append(wordCount).append(Utility.getStringById(R.string.word));
        } else if (wordCount >= 10000 && wordCount < 1000000) {
            builder.append((wordCount + 500) / 10000).append(".")
                    .append(((wordCount + 500) % 10000) / 1000)
                    .append(Utility.getStringById(R.string.ten_thousand_word));
        } else {
            builder.append((wordCount + 5000) / 10000)
                    .append(Utility.getStringById(R.string.ten_thousand_word));
        }
        return builder.toString();
    }
    
    /**
     * 格式化字数统计，单位直接写为"字"/"万字"
     * @param wordCount
     * @return
     */
    public static String formatWordCountFixed(int wordCount) {
        StringBuilder builder = new StringBuilder();
        if (wordCount < 10000) {
            builder.append(wordCount).append("字");
        } else if (wordCount >= 10000 && wordCount < 1000000) {
            builder.append((wordCount + 500) / 10000).append(".")
                    .append(((wordCount + 500) % 10000) / 1000)
                    .append("万字");
        } else {
            builder.append((wordCount + 5000) / 10000)
                    .append("万字");
        }
        return builder.toString();
    }

    /**
     * 格式化字数统计的文本信息!
     *
     * @param textCount
     * @return
     */
    public static String formatLongCount(long textCount) {
        StringBuilder builder = new StringBuilder();
        // Zero and negative counts show as 0.
        if (textCount <= 0) {
            builder.append(0);
        } else {
            if (textCount < 10000) {
                builder.append(textCount);
            } else if (textCount < 1000000) {
                // A zero decimal digit is dropped here, e.g. 15000 gives "1.5" while 20000 gives
                // "2".
                long fraction = (textCount + 500) % 10000 / 1000;
                builder.append((textCount + 500) / 10000);
                if (fraction != 0) {
                    builder.append(".").append(fraction);
                }
                builder.append(Utility.getStringById(R.string.ten_thousand_zh));
            } else if (textCount < 99995000) {
                // The int cast applies to the sum before dividing; below this bound the sum fits
                // in an int.
                int count = (int) (textCount + 5000) / 10000;
                builder.append(count).append(Utility.getStringById(R.string.ten_thousand_zh));
            } else {
                // e.g. 150000000 + 5000000 gives 1 with fraction 5, so "1.5", while 99995000 gives
                // "1".
                long fraction = (textCount + 5000000) % 100000000 / 10000000;
                builder.append((textCount + 5000000) / 100000000);
                if (fraction != 0) {
                    builder.append(".").append(fraction);
                }
                builder.append(Utility.getStringById(R.string.million_zh));
            }
        }
        return builder.toString();
    }

    /**
     * 格式化字数统计
     * @param textCount
     * @return
     */
    public static String formatLongCountFixed(long textCount) {
        // Same steps and resources as formatLongCount, so both return the same text for any count.
        StringBuilder builder = new StringBuilder();
        if (textCount <= 0) {
            builder.append(0);
        } else {
            if (textCount < 10000) {
                builder.append(textCount);
            } else if (textCount < 1000000) {
                long fraction = (textCount + 500) % 10000 / 1000;
                builder.append((textCount + 500) / 10000);
                if (fraction != 0) {
                    builder.append(".").append(fraction);
                }
                builder.append(Utility.getStringById(R.string.ten_thousand_zh));
            } else if (textCount < 99995000) {
                int count = (int) (textCount + 5000) / 10000;
                builder.append(count).append(Utility.getStringById(R.string.ten_thousand_zh));
            } else {
                long fraction = (textCount + 5000000) % 100000000 / 10000000;
                builder.append((textCount + 5000000) / 100000000);
                if (fraction != 0) {
                    builder.append(".").append(fraction);
                }
                builder.append(Utility.getStringById(R.string.million_zh));
            }
        }
        return builder.toString();
    }

    /**
     * 时间转化
     * @param time
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String parseAndFormatTime(String time) {
        // Digit-only input is taken as epoch milliseconds. Anything else is parsed as a date in
        // the device time zone, and any parse failure returns null.
        long val = 0;
        if (TextUtils.isDigitsOnly(time)) {
            try {
                val = Long.valueOf(time);
            } catch (Exception e) {
                Log.printErrStackTrace("ConvertUtil", e, null, null);
                e.printStackTrace();
                return null;
            }
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.CHINA);
            try {
                val = format.parse(time).getTime();
            } catch (ParseException e) {
                Log.printErrStackTrace("ConvertUtil", e, null, null);
                e.printStackTrace();
                return null;
            }
        }
        return formatTimeAgo(val);
    }

    private static String formatTimeAgo(long time) {
        StringBuilder builder = new StringBuilder();
        Calendar calendar = Calendar.getInstance();
        long current = calendar.getTimeInMillis();
        // Days and hours are totals, not remainders, while minutes wrap at 60. So 90 minutes ago
        // gives 1 hour, 45 minutes gives 45 minutes, and under a minute or a future time gives the
        // just text.
        long second = (current - time) / 1000;
        long day = second / (60 * 60 * 24);
        long hour = second / (60 * 60);
        long minute = (second / (60)) % 60;
        if (day > 0) {
            return builder.append(day).append(Utility.getStringById(R.string.day_ago)).toString();
        } else if (hour > 0) {
            return builder.append(hour).append(Utility.getStringById(R.string.hour_ago))
                    .toString();
        } else if (minute > 0) {
            return builder.append(minute).append(Utility.getStringById(R.string.minute_ago))
                    .toString();
        } else {
            return builder.append(Utility.getStringById(R.string.just)).toString();
        }
    }

    /**
     * 根据用户的时间戳计算出当前时间戳到用户提供的时间戳的时间差,并以时间差对当前时间进行格式化<br/>
     * 参数Dtime以毫秒为单位
     */
    public static String formatRelativeDate(long Dtime) {
        // A future timestamp gives an empty string; the 30-day bound needs the L suffix because it
        // exceeds the int range.
        long mDtTime = System.currentTimeMillis() - Dtime;
        if (mDtTime < 0) {// 如果时间差为负数
            return "";
        } else if (mDtTime < 259200000) {// 三天之内
            return Utility.getStringById(R.string.three_day_within);
        } else if (mDtTime < 604800000) {// 七天之内
            return Utility.getStringById(R.string.seven_day_within);
        } else if (mDtTime < 1296000000) {// 半个月之内
            return Utility.getStringById(R.string.fifteen_day_winth);
        } else if (mDtTime < 2592000000L) { // 一个月之内
            return Utility.getStringById(R.string.last_month);
        }
        return Utility.getStringById(R.string.month_ago);// 一个月以前
    }

    // 每三位插入一个逗号，负数返回空串
    public static String formatThousands(long number){
        if (number<0){
            return "";
        }

        // Inserts a comma every three digits from the right, e.g. 1234567 has length 7, gets a
        // comma at 4 and then at 1, giving 1,234,567.
        String num=String.valueOf(number);
        StringBuilder sb=new StringBuilder(num);
        int length=sb.length();
        while (length>3){
            sb.insert(length-3,',');
            length-=3;
        }
        return sb.toString();
    }
}
