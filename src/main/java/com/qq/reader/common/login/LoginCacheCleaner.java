/*
 * Schedules and cancels a repeating wake-up alarm that broadcasts to LoginReceiver with the login
 * type in its "type" extra. scheduleAlarm picks the period from the login type and stores it in
 * the shared static repeatInterval. It then clears any earlier alarm for the same PendingIntent
 * and sets a new one. cancelAlarm builds an equal PendingIntent to remove that alarm.
 */
package com.qq.reader.common.login;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tencent.mars.xlog.Log;

public class LoginCacheCleaner {
    /**
     * Period in milliseconds, shared by every caller; it is 86,400,000 (one day) until
     * scheduleAlarm overwrites it.
     */
    public static long repeatInterval = 1000 * 60 * 60 * 24;

    /***
     * 设置定时器，isQuickStart 时两秒后首次触发
     * @param ctx
     * @param loginType
     * @param isQuickStart
     */
    @SuppressLint("WrongConstant")
    public static void scheduleAlarm(Context ctx, int loginType, boolean isQuickStart) {
        try {
            // Types 10, 50, 2 and 3 get an hourly period (3,600,000 ms); type 1 and every other
            // value get one day.
            if (loginType == 10 || loginType == 50) {
                repeatInterval = 1000 * 60 * 60;
            } else {
                switch (loginType) {
                    case 1:
                        repeatInterval = 1000 * 60 * 60 * 24;
                        break;
                    case 2:
                    case 3:
                        repeatInterval = 1000 * 60 * 60;
                        break;
                    default:
                        repeatInterval = 1000 * 60 * 60 * 24;
                        break;
                }
            }
            // Delay before the first trigger: with loginType 2 and isQuickStart false the alarm
            // first fires 3,600,000 ms from now and then every hour; with isQuickStart it fires
            // after 2,000 ms.
            long time = isQuickStart ? 2000 : repeatInterval;

            AlarmManager am = (AlarmManager) ctx
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, LoginReceiver.class);
            intent.putExtra("type", loginType);
            PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
            am.cancel(sender);
            am.setRepeating(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime()
                            + time, repeatInterval, sender);
        } catch (Exception e) {
            Log.printErrStackTrace("LoginService", e, null, null);
            Log.d("LoginService", e.toString(), true);
        }
    }


    public static void cancelAlarm(Context ctx) {
        try {
            AlarmManager am = (AlarmManager) ctx
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctx, LoginReceiver.class);
            // This matches the scheduled alarm because PendingIntent matching ignores extras, so
            // the missing "type" extra does not matter here.
            PendingIntent sender = PendingIntent.getBroadcast(ctx, 0, intent, 0);
            am.cancel(sender);
        } catch (Exception e) {
            Log.printErrStackTrace("LoginService", e, null, null);
            Log.d("LoginService", e.toString(), true);
        }
    }


}
