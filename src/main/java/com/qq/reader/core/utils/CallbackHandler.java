package com.qq.reader.core.utils;

import android.os.Handler;

/**
 * Handler under the name some views use: a WeakHandler, passing messages to a weakly held
 * callback on the main thread.
 */
public class CallbackHandler extends WeakHandler {
    public CallbackHandler(Handler.Callback callback) {
        super(callback);
    }
}
