/*
 * Turns push messages from the MCS receiver into system notifications. onReceiveMessage ignores
 * null messages and messages with an empty rule, then asks buildNotification to assemble a
 * notification from the message title and the text field of its JSON content. Tapping or
 * dismissing that notification starts RemoteMessageService with the whole message entity and a
 * userOpType of 1 or 0, so the service can tell which user action happened.
 */
package com.qq.reader.common.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.nearme.mcs.entity.MessageEntity;
import com.nearme.mcs.reciever.MCSMessageReceiver;
import com.qq.reader.common.RemoteMessageService;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.res.R;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMessageReceiver extends MCSMessageReceiver {

    /**
     * Only messages with a non-empty rule reach the builder; the message's own request code is
     * passed to NotificationHelper together with the built notification.
     */
    @Override
    protected void onReceiveMessage(Context context, MessageEntity message) {
        Log.e("oppo push", "success");
        if (message != null) {
            if (!TextUtils.isEmpty(message.getRule())) {
                int requestCode = message.getRequestCode();
                Intent intent = null;
                android.app.Notification notification = buildNotification(context, message);
                if (notification != null) {
                    NotificationHelper.showNotification(context, requestCode, intent, notification);
                }
            }
        }
    }

    /**
     * Returns null only when the message is null; otherwise every step runs, and content that is
     * not valid JSON is logged and leaves the notification without body text rather than stopping
     * it.
     */
    private android.app.Notification buildNotification(Context context, MessageEntity message) {
        android.app.Notification notification = null;
        if (message != null) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            // Title
            String title = message.getTitle();
            builder.setContentTitle(title);

            //Text
            String content = message.getContent();
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(content);
                // optString gives an empty string when the key is absent, so content such as {}
                // yields an empty body instead of an error.
                String text = jsonObject.optString("text");
                builder.setContentText(text);
            } catch (JSONException e) {
                Log.printErrStackTrace("RemoteMessageReceiver", e, null, null);
                e.printStackTrace();
            }

            // Icon
            builder.setSmallIcon(R.drawable.icon_notify_small);
            // The large icon is set only below Android N (API 24); from N onward only the small
            // icon is used.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setLargeIcon(BitmapUtils.getBitmap(R.drawable.icon_notify));
            }

            // PendingIntent
            Intent startIntent = new Intent(context, RemoteMessageService.class);
            // Both intents carry the full message entity; userOpType 1 marks a tap here and 0
            // marks a dismissal below.
            startIntent.putExtra("messageEntity", message);
            startIntent.putExtra("userOpType", 1);
            // The tap and delete pending intents both go to the same service, so they need
            // distinct actions or FLAG_UPDATE_CURRENT could merge them with another message's
            // intents; e.g. request code 40 gives tap 40 and delete 41.
            startIntent.setAction("open");
            int startIntentCode = message.getRequestCode();
            builder.setContentIntent(PendingIntent.getService(context, startIntentCode, startIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent delIntent = new Intent(context, RemoteMessageService.class);
            delIntent.putExtra("messageEntity", message);
            delIntent.putExtra("userOpType", 0);
            delIntent.setAction("delete");
            int delIntentCode = startIntentCode + 1;
            builder.setDeleteIntent(PendingIntent.getService(context, delIntentCode, delIntent, PendingIntent.FLAG_UPDATE_CURRENT));

            // DEFAULT_ALL turns on the default sound, vibration and lights; auto-cancel removes
            // the notification when it is tapped, and only-alert-once keeps updates to an already
            // showing notification silent.
            builder.setDefaults(android.app.Notification.DEFAULT_ALL);
            builder.setAutoCancel(true);
            builder.setOnlyAlertOnce(true);
            notification = builder.build();
        }
        return notification;
    }

}
