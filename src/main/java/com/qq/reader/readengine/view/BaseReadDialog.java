package com.qq.reader.readengine.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.view.ReaderAlertDialog;

/**
 * A prompt over the reader (a vote or reward prompt): the caller's message with buttons laid
 * side by side or stacked, closed on its own after the delay. Message 1230 to its handler closes it.
 */
public class BaseReadDialog {
    /** Which prompt was shown last ("2" the author card). */
    public static String batDownloadShown = "";

    protected final Activity activity;
    protected final long delayMs;
    protected final int payUnit;
    protected final String message;
    protected final boolean horizontal;
    private final ReaderAlertDialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == 1230) {
            dismiss();
            return true;
        }
        return false;
    });

    public BaseReadDialog(Activity activity, long delayMs, int payUnit, String message, boolean horizontal) {
        this.activity = activity;
        this.delayMs = delayMs;
        this.payUnit = payUnit;
        this.message = message;
        this.horizontal = horizontal;
        this.dialog = (ReaderAlertDialog) new ReaderAlertDialog.Builder(activity).setMessage(message).create();
    }

    public void show() {
        dialog.show();
        if (delayMs > 0) {
            handler.sendEmptyMessageDelayed(1230, delayMs);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }

    public Handler getHandler() {
        return handler;
    }

    /** The dialog's button of the given kind (DialogInterface.BUTTON_*). */
    public Button getHuaweiButton(int which) {
        TextView b = dialog.getButton(which);
        return b instanceof Button ? (Button) b : null;
    }

    /** Lays the Huawei-styled button out across the dialog. */
    public void setHuaweiButton(Button button) {
        if (button != null && button.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) button.getLayoutParams()).weight = 1f;
        }
    }
}
