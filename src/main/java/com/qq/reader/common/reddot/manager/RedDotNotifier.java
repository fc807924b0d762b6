/*
 * Base for the red dot managers: holds one count listener and passes count changes to it, but only
 * on the main thread.
 */
package com.qq.reader.common.reddot.manager;

import android.os.Looper;

import com.qq.reader.common.reddot.listener.RedDotCountListener;

/**
 *
 * RedDot Notifier
 */
public abstract class RedDotNotifier {

    protected RedDotCountListener listener;

    //设置数字变化监听器
    public void setListener(RedDotCountListener listener) {
        this.listener = listener;
    }

    //通知数量变化
    public synchronized void dispatchCount(String key, int type,boolean visible) {
        // Calls from other threads are dropped rather than posted, so a background caller never
        // reaches the listener.
        if (Looper.myLooper() == Looper.getMainLooper() && listener != null) {
            listener.onCountChanged(key, type,visible);
        }
    }

}
