package com.qq.reader.core.toast;

import android.content.Context;

/**
 * Toast under the name some screens use: made and shown as ToastMaker.
 */
public class ReaderToast extends ToastMaker {
    protected ReaderToast(Context context, CharSequence text, int duration) {
        super(context, text, duration);
    }
}
