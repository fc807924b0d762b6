// Stand-in for the HeyTap user-center platform library (com.platform.usercenter), which is not served: a main-thread handler that reaches its owner through a weak reference.
package com.platform.usercenter.common.helper;

import android.os.Message;

import com.platform.usercenter.common.lib.utils.WeakHandler;

public class HandlerHelper {
    public interface Callback {
        void handleMessage(Message msg, Object target);
    }

    public static <T> WeakHandler<T> create(T target, Callback callback) {
        return new WeakHandler<>(target, callback);
    }
}
