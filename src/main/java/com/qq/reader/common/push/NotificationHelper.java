package com.qq.reader.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.qq.reader.core.utils.NotificationUtil;

/**
 * Shows the notifications built for pushed messages, one per request code: a later message with the
 * same code replaces the earlier one.
 */
public class NotificationHelper {

    /**
     * @param intent the screen a tap opens when the notification has no tap action of its own; may be
     *               null
     */
    public static void showNotification(Context context, int requestCode, Intent intent, Notification notification) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || notification == null) {
            return;
        }
        if (intent != null && notification.contentIntent == null) {
            notification.contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notification.getChannelId() == null) {
            // From Android O on a notification without a channel is not shown: it goes on the
            // app's default channel.
            NotificationUtil.createBuilder(context, manager);
            notification = Notification.Builder.recoverBuilder(context, notification)
                    .setChannelId(NotificationUtil.DEFAULT_CHANNEL_ID).build();
        }
        manager.notify(requestCode, notification);
    }
}
