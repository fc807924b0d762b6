package com.qq.reader.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.common.utils.NotificationHelper;
import com.tencent.mars.xlog.Log;

/**
 * The daily alarm that NotificationHelper sets (next day, 8 o'clock). Firing arms the next one, so
 * the alarm keeps coming daily until NotificationHelper.cancelAlarm.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("AlarmReceiver", "daily alarm");
        NotificationHelper.scheduleAlarm(context);
    }
}
