/*
 * An Android Handler that holds its target only through a weak reference. It forwards each message
 * to the subclass together with that target, and quietly drops messages once the target has been
 * garbage-collected.
 */
package com.oppo.usercenter.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> referent;

    public WeakHandler(T t) {
        this.referent = new WeakReference<>(t);
    }

    public WeakHandler(Looper looper, T t) {
        super(looper);
        this.referent = new WeakReference<>(t);
    }

    @Override
    public final void handleMessage(Message msg) {
        T t = this.referent.get();
        if (t != null) {
            handleMessage(msg, t);
        }
    }

    protected abstract void handleMessage(Message msg, T t);
}
