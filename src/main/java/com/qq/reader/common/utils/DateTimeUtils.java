/*
 * Formats timestamps as Chinese relative labels (just now, minutes ago, today or yesterday with a
 * time, plain dates) and parses date strings. The shared format patterns switch to slash
 * separators when RomUtils.isSpecialRom() holds. Day-relative labels compare against todayStart, a
 * cached next-midnight Calendar that the static initializers set and that a one-thread scheduler
 * refreshes daily. Methods that read Calendar fields reuse a per-thread instance from
 * threadCalendar. Exceptions are logged and turned into fallback values such as "", 0 or the
 * current time instead of propagating.
 */
package com.qq.reader.common.utils;

import android.text.TextUtils;
import android.text.format.Time;

import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    /**
     * 缓存的次日零时的时间，用来在{@link #formatRelativeDay(long)}中判断日期
     */
    private static volatile Calendar todayStart;

    /**
     * Single-thread executor whose only task is the daily updateToday run scheduled in the second
     * static block.
     */
    private static ScheduledExecutorService scheduler;

    /**
     * Each thread gets its own Calendar, so the formatters can call setTimeInMillis and then read
     * YEAR without sharing one mutable instance between threads.
     */
    private static ThreadLocal<Calendar> threadCalendar;

    /**
     * At most two fractional digits, with trailing zeros dropped: 3.14159 formats as 3.14 and 2.0
     * as 2.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.##");

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  // 24小时制
    public static SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");      // 24小时制
    public static SimpleDateFormat dateMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");   // 24小时
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");                    // 24小时制
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    static {
        // The replacement happens once, during class initialization, so one pattern set holds for
        // the whole process; timeFormat keeps its colon pattern either way.
        if (RomUtils.isSpecialRom()) {
            dateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");           // 24小时制
            monthDayTimeFormat = new SimpleDateFormat("MM/dd HH:mm");           // 24小时制
            dateMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");           // 24小时制
            dateFormat = new SimpleDateFormat("yyyy/MM/dd");
        }
        // Holds the current instant only until the next static block replaces it with the
        // next-midnight value.
        todayStart = Calendar.getInstance();

        scheduler = new ScheduledThreadPoolExecutor(1);
        threadCalendar = new ThreadLocal<Calendar>() {
            @Override
            protected Calendar initialValue() {
                return newCalendar();
            }

            protected Calendar newCalendar() {
                return Calendar.getInstance();
            }
        };
    }

    /**
     * 次日零时过后10秒起，每隔24小时更新一次缓存的零点时间
     */
    static {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        toNextMidnight(c);
        todayStart = c;
        // The initial delay is the time left until next midnight plus 10 seconds. At 23:59:50 the
        // delay is 20 s, so the refresh runs at 00:00:10 and stores the following midnight. It
        // then repeats 24 hours after each run finishes.
        scheduler.scheduleWithFixedDelay(() -> updateToday(), todayStart.getTimeInMillis() + 10000 - now, 60 * 60 * 1000 * 24, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a new Calendar and assigns it instead of mutating the shared one, so readers on other
     * threads see either the old value or the new one through the volatile field.
     */
    private static void updateToday() {
        Calendar c = Calendar.getInstance();
        toNextMidnight(c);
        todayStart = c;
    }

    /**
     * Mutates the given Calendar in place to 00:00:00.000 of the following local day; adding to
     * DAY_OF_MONTH rolls month and year over, so Dec 31 becomes Jan 1.
     */
    private static void toNextMidnight(Calendar c) {
        c.add(Calendar.DAY_OF_MONTH, 1);// 日期加一
        c.set(Calendar.HOUR_OF_DAY, 0);// 小时置0
        c.set(Calendar.MINUTE, 0);// 分钟置0
        c.set(Calendar.SECOND, 0);// 秒置0
        c.set(Calendar.MILLISECOND, 0);// 毫秒置0
    }

    /**
     * 例如昨天、前天...
     */
    public static String formatRelativeDay(long time) {
        try {
            Calendar c = threadCalendar.get();
            c.setTimeInMillis(time);
            // The gap is measured from the next midnight, not from now. With next midnight at
            // 00:00 tomorrow, a time of 22:00 yesterday gives a gap of 26 h and lands in the
            // yesterday branch.
            long gap = todayStart.getTimeInMillis() - time;
            Date date = new Date(time);
            // Any time from today's midnight onward lands here as today, including future times,
            // whose gap is negative.
            if (gap <= 24 * 60 * 60 * 1000L) {
                return "今天" + timeFormat.format(date);
            } else if (gap < 48 * 60 * 60 * 1000L) {
                return "昨天 " + timeFormat.format(date);
            } else if (gap < 72 * 60 * 60 * 1000L) {
                return "前天 " + timeFormat.format(date);
            } else {
                // Times three or more days back show month, day and time when the calendar year
                // matches todayStart's year, otherwise only the full date.
                if (c.get(Calendar.YEAR) == todayStart.get(Calendar.YEAR)) {
                    return monthDayTimeFormat.format(date);
                }
                return dateFormat.format(date);
            }
        } catch (Throwable e) {
            Log.printErrStackTrace("DateTimeUtils", e, null, null);
        }
        // Reached only after an exception has been logged.
        return "";
    }

    /**
     * 例如xx分钟前，xx小时前...
     */
    public static String formatTimeAgo(long time) {
        try {
            Calendar c = threadCalendar.get();
            c.setTimeInMillis(time);
            // Unlike formatRelativeDay, this measures from the current instant, so the buckets are
            // rolling intervals rather than calendar days.
            long gap = System.currentTimeMillis() - time;
            if (gap <= 1 * 60 * 1000L) {
                return "刚刚";
            } else if (gap <= 1 * 60 * 60 * 1000L) {
                // Integer division floors the value: 59 min 59 s shows 59, and 61 minutes falls
                // through to the hour branch, which shows 1.
                return (gap / 1000 / 60) + "分钟前";
            } else if (gap <= 1 * 60 * 60 * 1000L * 24) {
                return (gap / 1000 / 60 / 60) + "小时前";
            } else if (gap < 1 * 60 * 60 * 1000L * 24 * 30) {
                return (gap / 1000 / 60 / 60 / 24) + "天前";
            } else {
                // Months are counted as 30-day blocks. From 30 days on, a time in the current year
                // or under 365 days old shows months, so 45 days gives 1月前.
                if (c.get(Calendar.YEAR) == todayStart.get(Calendar.YEAR) || gap < 1 * 60 * 60 * 1000L * 24 * 365) {
                    return (gap / 1000 / 60 / 60 / 24 / 30) + "月前";
                }
                long yearAgo = gap / 1000 / 60 / 60 / 24 / 365;
                // Years are 365-day blocks capped at 40, so an epoch-zero timestamp shows 40年前.
                return (yearAgo > 40 ? 40 : yearAgo) + "年前";
            }
        } catch (Throwable e) {
            Log.printErrStackTrace("DateTimeUtils", e, null, null);
        }
        return "";
    }

    /**
     * Takes epoch millis directly, because SimpleDateFormat.format accepts a Number as well as a
     * Date.
     */
    public static String formatDateTime(long time) {
        return dateMinuteFormat.format(time);
    }

    /**
     * 一小时内显示刚刚或xx分钟前，之后显示今天、昨天、前天加时间，或日期
     */
    public static String formatTimeAgoOrDate(long time) {
        try {
            Calendar c = threadCalendar.get();
            c.setTimeInMillis(time);
            long diffByNow = System.currentTimeMillis() - time;
            long diffByDay = todayStart.getTimeInMillis() - time;
            Date date = new Date(time);
            // The first two branches use the time elapsed since now. After one hour, the
            // calendar-day buckets of formatRelativeDay apply, measured from the cached next
            // midnight.
            if (diffByNow <= 1 * 60 * 1000L) {
                return "刚刚";
            } else if (diffByNow <= 1 * 60 * 60 * 1000L) {
                return (diffByNow / 1000 / 60) + "分钟前";
            } else if (diffByDay <= 24 * 60 * 60 * 1000L) {
                return "今天" + timeFormat.format(date);
            } else if (diffByDay < 48 * 60 * 60 * 1000L) {
                return "昨天 " + timeFormat.format(date);
            } else if (diffByDay < 72 * 60 * 60 * 1000L) {
                return "前天 " + timeFormat.format(date);
            } else {
                if (c.get(Calendar.YEAR) == todayStart.get(Calendar.YEAR)) {
                    return monthDayTimeFormat.format(date);
                }
                return dateFormat.format(date);
            }
        } catch (Throwable e) {
            Log.printErrStackTrace("DateTimeUtils", e, null, null);
        }
        return "";
    }


    /**
     * 2014.12.20, 2014/12/20, 2014-12-20, 2014.1.2, 2014.1.20
     */
    public static String formatDateWithSeparator(String sep) {
        // Reads the current local date. Time.month is zero-based, hence the +1, and neither month
        // nor day is zero-padded, so 2 January 2014 with "." gives 2014.1.2.
        Time time = new Time();
        time.setToNow();
        StringBuffer timeString = new StringBuffer(10);
        timeString.append(time.year);
        timeString.append(sep);
        timeString.append(time.month + 1);
        timeString.append(sep);
        timeString.append(time.monthDay);
        return timeString.toString();
    }

    /***
     * 获取时间戳
     *
     * @param strDate yyyy-MM-dd kk:mm:ss
     * @return
     */
    public static long parseToMillis(String strDate) {
        long millis = 0;
        // kk is the 1-24 hour field, so an hour of 24 is accepted as midnight; each call builds
        // its own formatter.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        try {
            millis = sdf.parse(strDate).getTime();
        } catch (Exception e1) {
            Log.printErrStackTrace("DateTimeUtils", e1, null, null);
        }
        // Stays 0 when parsing throws.
        return millis;

    }

    public static Long parseDateTimeOrNow(String timeStr) {
        Long startTime = System.currentTimeMillis();
        // Null or empty input keeps the current time, and a string that fails to parse also falls
        // back to the current time after logging.
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timeStr).getTime();
            } catch (Exception e) {
                Log.printErrStackTrace("DateTimeUtils", e, null, null);
                startTime = System.currentTimeMillis();
            }
        }
        return startTime;
    }

    /**
     * 还剩
     * xx天
     * xx小时
     * xx分钟
     */
    public static String formatRemaining(String timeAfterStr) {
        // A missing or unparsable deadline becomes now, which leaves timeAva at zero or below and
        // the result an empty string.
        long timeAfter = parseDateTimeOrNow(timeAfterStr);
        StringBuilder sb = new StringBuilder();
        long timeAva = timeAfter - System.currentTimeMillis();
        // Days, then hours, then minutes are taken off the remaining millis, and any unit that is
        // zero is skipped. With 1 day 0 h 5 min 30 s left the result is 还剩1天5分钟, and with under a
        // minute left it is just 还剩.
        if (timeAva > 0) {
            sb.append("还剩");
            int day = (int) (timeAva / (24 * 60 * 60 * 1000));
            if (day > 0) {
                sb.append(day);
                sb.append("天");
                timeAva -= day * (24 * 60 * 60 * 1000L);
            }
            int hour = (int) (timeAva / (60 * 60 * 1000));
            if (hour > 0) {
                sb.append(hour);
                sb.append("小时");
                timeAva -= hour * (60 * 60 * 1000L);
            }
            int miniute = (int) (timeAva / (60 * 1000));
            if (miniute > 0) {
                sb.append(miniute);
                sb.append("分钟");
            }
        }

        return sb.toString();

    }


    public static String formatRelativeSeconds(long times) {
        // Input is epoch millis, and both sides are truncated to whole seconds before subtracting.
        long seconds = times / 1000;
        long statNow = System.currentTimeMillis() / 1000;
        long elapsedSeconds = statNow - seconds;
        StringBuffer sb = new StringBuffer();
        // The thresholds are strict, so exactly 3600 s shows 60分钟前 and exactly 60 s shows 刚刚.
        if (elapsedSeconds > 24 * 3600) {
            sb.append(elapsedSeconds / (24 * 60 * 60));
            sb.append("天前");
        } else if (elapsedSeconds > 3600) {
            sb.append(elapsedSeconds / (60 * 60));
            sb.append("小时前");
        } else if (elapsedSeconds > 60) {
            sb.append(elapsedSeconds / 60);
            sb.append("分钟前");
        } else {
            sb.append("刚刚");
        }
        return sb.toString();
    }

    public static String formatRelativeTime(long time) {
        try {
            String result = "";
            long nowSeconds = System.currentTimeMillis() / 1000;
            // Unlike formatRelativeSeconds, time here is in epoch seconds, since it is subtracted
            // from the current seconds.
            long times = nowSeconds - time;
            if (times <= 60) {
                result = "刚刚";
            } else if (times < 60 * 60) {
                int minute = (int) (times / 60);
                result = minute + "分钟前";
            } else if (times < 24 * 60 * 60) {
                int hour = (int) (times / 3600);
                result = hour + "小时前";
            } else if (times < 24 * 60 * 60 * 30) {
                int day = (int) (times / (3600 * 24));
                result = day + "天前";
            } else if (times < 24 * 60 * 60 * 30 * 12) {
                int month = (int) (times / (3600 * 24 * 30));
                result = month + "个月前";
            } else {
                int year = (int) (times / (3600 * 24 * 30 * 12));
                result = year + "年前";
            }
            return result;
        } catch (Exception e) {
            Log.printErrStackTrace("DateTimeUtils", e, null, null);
            e.printStackTrace();
            return "";
        }
    }

    public static String formatSmartTime(long time) {
        // 距离当前时间的间隔
        long gap = System.currentTimeMillis() - time;
        // 间隔天数
        int dayDiff = clampDayDiff(time);
        // Debug log of the day offset and the full timestamp on every call.
        Log.d("day", "isToday " + dayDiff + "  " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E").format(time));
        if (gap <= 1 * 60 * 1000L) {
            return "刚刚";
        } else if (gap < 60 * 60 * 1000L) {
            int minute = (int) (gap / 60000);
            return minute + "分钟前";
        } else if (dayDiff < -2 || dayDiff > 0) {
            if (isSameYear(time)) {
                return new SimpleDateFormat("MM-dd HH:mm").format(time);
            }
            return new SimpleDateFormat("yyyy-MM-dd").format(time);
        } else {
            int hour = (int) (gap / 3600000);
            String dateStr = null;
            switch (dayDiff) {
                case -2:
                    dateStr = "前天";
                    break;
                case -1:
                    dateStr = "昨天";
                    break;
                case 0:
                    dateStr = "今天";
                    break;
            }
            if (dateStr != null) {
                return dateStr + new SimpleDateFormat("HH:mm").format(time);
            } else {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
            }
        }
    }

    /**
     * 0:今天
     * -1:昨天
     * -2:前天
     */
    public static int clampDayDiff(long time) {
        // Confines the raw day offset to the range -2..2.
        int dayDiff = getDayDiff(time);
        if (dayDiff <= -2) {
            dayDiff = -2;
        } else if (dayDiff >= 2) {
            dayDiff = 2;
        }
        return dayDiff;
    }

    public static int getDayDiff(long time) {
        // Epoch-millis are shifted by the default time zone offset before dividing into whole days,
        // so day boundaries follow local midnight.
        long now = System.currentTimeMillis();
        TimeZone tz = TimeZone.getDefault();
        // For example, in UTC+8 a time at 23:00 yesterday and now at 01:00 today fall on
        // consecutive local day numbers and give -1, even though they are two hours apart; later
        // days give positive values.
        return (int) ((time + tz.getOffset(time)) / (86400000) - (now + tz.getOffset(now)) / (86400000));
    }

    /*
     * 判断事件日期是否属于今年
     */
    public static boolean isSameYear(long eventDate) {
        // Both instants are read in the default time zone; setTimeInMillis recomputes every field
        // after clear().
        Calendar place = Calendar.getInstance();
        place.clear();
        place.setTimeInMillis(eventDate);
        int year = place.get(Calendar.YEAR);
        Calendar now = Calendar.getInstance();
        now.clear();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowYear = now.get(Calendar.YEAR);
        return year - nowYear == 0;
    }

    public static boolean isSameMonth(long eventDate) {
        Calendar place = Calendar.getInstance();
        place.clear();
        place.setTimeInMillis(eventDate);
        place.get(Calendar.MONTH);
        // Only the month field is compared, so March of any year matches March of the current
        // year.
        int month = place.get(Calendar.MONTH);
        Calendar now = Calendar.getInstance();
        now.clear();
        now.setTimeInMillis(System.currentTimeMillis());
        int nowMonth = now.get(Calendar.MONTH);
        return month - nowMonth == 0;
    }

    public static boolean isNight() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY); //小时
        // Returns true for hours 0-1 and 7-23, and false only from 02:00 to 06:59.
        if (hour <= 1 || hour > 6) {
            return true;
        }
        return false;
    }

    /**
     * 2014-12-20 或 2014/12/20
     */
    public static String formatDate(long time) {
        // Uses dateFormat, whose separator depends on isSpecialRom.
        return dateFormat.format(new Date(time));
    }

    /**
     * 消息时间精确到分钟
     */
    public static String formatMessageTime(long time, long todayTime) {
        StringBuffer messageString = new StringBuffer();
        try {
            Calendar calendar = Calendar.getInstance();
            // time and todayTime are both epoch seconds; the Calendar needs millis, hence the
            // factor of 1000.
            long currentMillis = time * 1000;
            calendar.setTimeInMillis(currentMillis);
            long diffMillis = todayTime - time;
            int month = 0;
            int day = 0;
            // If todayTime is 86400 seconds or more after time, the month and day are prefixed, as
            // in "3月5日 "; smaller gaps show only the time.
            if (diffMillis >= 24 * 60 * 60) {
                month = calendar.get(Calendar.MONTH) + 1;
                day = calendar.get(Calendar.DAY_OF_MONTH);
                messageString.append(month);
                messageString.append("月");
                messageString.append(day);
                messageString.append("日");
                messageString.append(" ");
            }

            calendar.get(Calendar.AM_PM); // 0 = AM, 1 = PM
            // Hour of day in 24-hour form, not padded.
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minutes = calendar.get(Calendar.MINUTE);
            //拼装时间
            messageString.append(hour);
            messageString.append(":");
            // Minutes below 10 are padded with a leading zero, for example "9:05".
            if (minutes < 10) {
                messageString.append("0").append(minutes);
            } else {
                messageString.append(minutes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return messageString.toString();
    }

    public static String formatMonthDay(long time) {
        Calendar calendar = Calendar.getInstance();
        // Input is epoch seconds, and the month becomes one-based after the +1, so a time on March
        // 5 gives 3月5日.
        long currentMillis = time * 1000;
        calendar.setTimeInMillis(currentMillis);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        StringBuffer timeStr = new StringBuffer();
        timeStr.append(month);
        timeStr.append("月");
        timeStr.append(day);
        timeStr.append("日");

        return timeStr.toString();
    }

    public static boolean isSameDay(Date date1, Date date2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTime(date1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(date2);

        // Both dates are read in the default time zone, so the result follows local calendar days.
        boolean sameYear = calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
        boolean sameMonth = calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH);
        boolean sameDay = calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);

        return sameYear && sameMonth && sameDay;
    }

    /**
     * 将秒为单位的时间转换为天为单位
     *
     * @param time
     * @return
     */
    public static float secondsToDays(long time) {
        // Floating-point division, so 129600 seconds gives 1.5.
        return 1.0f * time / (24 * 60 * 60);
    }
}
