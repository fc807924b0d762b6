package com.qq.reader.core.widget;

import android.content.Context;

/**
 * ToastMaker under the package some screens import: the same toast as
 * com.qq.reader.core.toast.ToastMaker, made as this type.
 */
public class ToastMaker extends com.qq.reader.core.toast.ToastMaker {
    protected ToastMaker(Context context, CharSequence text, int duration) {
        super(context, text, duration);
    }

    public static ToastMaker makeText(Context context, CharSequence text, int duration) {
        return new ToastMaker(context, text, duration);
    }

    public static ToastMaker makeText(Context context, int resId, int duration) {
        return new ToastMaker(context, context.getText(resId), duration);
    }
}
