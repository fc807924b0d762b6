/*
 * A process-wide singleton that forwards verification codes from incoming SMS to registered
 * callbacks. regitserSms stores a listener by key, replacing any earlier one under that key. It
 * registers a single SMS broadcast receiver on the application context when none is active.
 * unRegitserSms removes the key and unregisters the receiver once no listener remains. Each
 * broadcast joins the message parts into one text and gives each listener the first run of digits
 * of exactly its length.
 */
package com.heytap.vip.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.synerel.SmsCodeCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches incoming SMS for the pages that wait for a verification code: each page registers
 * under its key with the code length it expects, and gets the first run of that many digits.
 */
public class DeviceStatusDispatcher {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DeviceStatusDispatcher instance;

    private final Context appContext;
    private final Map<Integer, Listener> listeners = new ConcurrentHashMap<>();
    private BroadcastReceiver smsReceiver;

    private static class Listener {
        final int length;
        final SmsCodeCallback callback;

        Listener(int length, SmsCodeCallback callback) {
            this.length = length;
            this.callback = callback;
        }
    }

    private DeviceStatusDispatcher(Context context) {
        // The application context is kept, so the singleton and its receiver hold on to no
        // activity.
        appContext = context.getApplicationContext();
    }

    public static DeviceStatusDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceStatusDispatcher.class) {
                if (instance == null) {
                    instance = new DeviceStatusDispatcher(context);
                }
            }
        }
        return instance;
    }

    public synchronized void regitserSms(int key, int smsLength, SmsCodeCallback callback) {
        listeners.put(key, new Listener(smsLength, callback));
        if (smsReceiver == null) {
            smsReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatch(intent);
                }
            };
            appContext.registerReceiver(smsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
        }
    }

    public synchronized void unRegitserSms(int key) {
        listeners.remove(key);
        if (listeners.isEmpty() && smsReceiver != null) {
            appContext.unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    private void dispatch(Intent intent) {
        SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
        if (messages == null) {
            return;
        }
        StringBuilder body = new StringBuilder();
        // A long SMS arrives as several parts; joining their bodies lets a code split across two
        // parts still match.
        for (SmsMessage message : messages) {
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        for (Listener listener : listeners.values()) {
            // The lookarounds reject longer digit runs. With length 6, "code 123456" yields
            // 123456, but "1234567" yields nothing.
            Matcher matcher = Pattern.compile("(?<!\\d)\\d{" + listener.length + "}(?!\\d)").matcher(body);
            if (matcher.find()) {
                listener.callback.onSmsCode(matcher.group());
            }
        }
    }
}
