package com.qq.reader.module.discovery.tip;

import android.app.Activity;

import com.qq.reader.core.toast.ToastMaker;

/**
 * A short tip over the feed that goes by itself: the feed could not be loaded, or how many new
 * cards came. The message can change between shows; duration is ToastMaker's (0 short, 1 long).
 */
public class LoadFailTip {
    private final Activity activity;
    private String message;
    private final int duration;

    public LoadFailTip(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public void show() {
        if (activity == null || activity.isFinishing() || message == null || message.length() == 0) {
            return;
        }
        ToastMaker.makeText(activity, message, duration).show();
    }
}
