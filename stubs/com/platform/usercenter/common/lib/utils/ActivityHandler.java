// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: a main-thread handler that holds its activity weakly and hands each message on with it while it is there.
package com.platform.usercenter.common.lib.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class ActivityHandler extends Handler {
    private final WeakReference<Activity> activity;

    public ActivityHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    public abstract void handleResult(Message msg, Object activity);

    @Override
    public void handleMessage(Message msg) {
        Activity owner = activity.get();
        if (owner != null && !owner.isFinishing()) {
            handleResult(msg, owner);
        }
    }
}
