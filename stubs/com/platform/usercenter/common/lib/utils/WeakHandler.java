// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: a main-thread handler that holds its owner weakly and drops messages once the owner is gone.
package com.platform.usercenter.common.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.platform.usercenter.common.helper.HandlerHelper;

import java.lang.ref.WeakReference;

public class WeakHandler<T> extends Handler {
    private final WeakReference<T> target;
    private final HandlerHelper.Callback callback;

    public WeakHandler(T target, HandlerHelper.Callback callback) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        T owner = target.get();
        if (owner != null && callback != null) {
            callback.handleMessage(msg, owner);
        }
    }
}
