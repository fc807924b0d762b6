package com.qq.reader.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A dialog that lets go of what it holds once it leaves the window: its listeners (which keep
 * the activity reachable through their messages) are dropped and release() runs, where a
 * subclass stops its animations.
 */
public class LeakFixDialog extends Dialog {

    public LeakFixDialog(Context context) {
        super(context);
    }

    public LeakFixDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        new Handler(Looper.myLooper()).post(this::release);
    }

    /**
     * Drops the listeners of the dialog; subclasses add their own clean-up.
     */
    protected void release() {
        setOnDismissListener(null);
        setOnCancelListener(null);
        setOnShowListener(null);
        setOnKeyListener(null);
    }
}
