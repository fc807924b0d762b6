package com.qq.reader.core.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Makes notification builders on the app's channel (see NotificationUtil).
 */
public class NotificationBuilderFactory {

    public static Notification.Builder create(Context context, NotificationManager manager) {
        return NotificationUtil.createBuilder(context, manager);
    }
}
