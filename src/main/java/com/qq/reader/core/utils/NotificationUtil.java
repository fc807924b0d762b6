package com.qq.reader.core.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification builders of the app. From Android O on every notification needs a channel: the
 * app's default channel is registered with the manager on first use.
 */
public class NotificationUtil {
    public static final String DEFAULT_CHANNEL_ID = "reader_default";

    public static Notification.Builder createBuilder(Context context, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (manager != null && manager.getNotificationChannel(DEFAULT_CHANNEL_ID) == null) {
                CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
                NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL_ID, name,
                        NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            return new Notification.Builder(context, DEFAULT_CHANNEL_ID);
        }
        return new Notification.Builder(context);
    }
}
