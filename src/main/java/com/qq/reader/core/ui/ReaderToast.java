package com.qq.reader.core.ui;

import android.content.Context;

import com.qq.reader.core.toast.ToastMaker;

/**
 * Toast under the name some screens use: made and shown as ToastMaker.
 */
public class ReaderToast extends ToastMaker {
    protected ReaderToast(Context context, CharSequence text, int duration) {
        super(context, text, duration);
    }
}
