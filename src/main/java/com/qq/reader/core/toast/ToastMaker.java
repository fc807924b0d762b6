/*
 * Wraps an Android Toast so it can be built and controlled from any thread: every touch of the
 * Toast goes through runOnMain, and the Toast itself is created on the first show() and then
 * reused. The latest text is kept in a field, so setText before show still takes effect, and
 * repeated shows change the text of one toast instead of making new ones.
 */
package com.qq.reader.core.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that can be made on any thread and shown again with new text. The duration is
 * Toast.LENGTH_SHORT (0), Toast.LENGTH_LONG (1) or a time in milliseconds (over two seconds
 * shows long).
 */
public class ToastMaker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final int duration;
    private CharSequence text;
    private Toast toast;

    protected ToastMaker(Context context, CharSequence text, int duration) {
        // Keeps the application context when there is one, otherwise the given context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.text = text;
        this.duration = toToastDuration(duration);
    }

    private static int toToastDuration(int duration) {
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            return duration;
        }
        // Other values are milliseconds: 3500 gives LONG, while 2000, 1500 or any negative value
        // give SHORT.
        return duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static ToastMaker makeText(Context context, CharSequence text, int duration) {
        return new ToastMaker(context, text, duration);
    }

    public static ToastMaker makeText(Context context, int resId, int duration) {
        return new ToastMaker(context, context.getText(resId), duration);
    }

    public static ToastMaker makeToast(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastMaker makeToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastMaker make(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static ToastMaker make(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastMaker makeTextWithRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static ToastMaker makeTextFromRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public void setText(CharSequence text) {
        this.text = text;
        // The runnable reads the field when it runs, so after several quick calls the last text
        // wins; before the first show there is no toast and only the field changes.
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.setText(ToastMaker.this.text);
                }
            }
        });
    }

    public void setText(int resId) {
        setText(context.getText(resId));
    }

    public void show() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(context, text, duration);
                } else {
                    toast.setText(text);
                }
                toast.show();
            }
        });
    }

    public void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Before any show() there is nothing to cancel.
                    toast.cancel();
                }
            }
        });
    }

    private static void runOnMain(Runnable r) {
        // On the main thread the action runs at once; from other threads it is posted, and the
        // main queue keeps the calls from one thread in order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
