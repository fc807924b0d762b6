/*
 * Builds the pay flow's dialogs: a confirm prompt that is returned without being shown, and a
 * waiting dialog that this singleton tracks so only one is up at a time. showProgressDialog and
 * dismissProgressDialog share the progressDialog field under the instance lock, and each show
 * first dismisses the dialog before it.
 */
package com.ixlefen.paylibraryunit.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixlefen.paylibrary.utils.YWViewUtil;
import com.ixlefen.paylibraryunit.view.YWBaseDialog;

/**
 * The pay dialogs: the confirm prompt and the one waiting dialog shown at a time.
 */
public class PayDialogManager {
    private static volatile PayDialogManager instance;
    private YWBaseDialog progressDialog;

    /**
     * Double-checked locking on the class, with the volatile field, builds the instance once even
     * when threads race.
     */
    public static PayDialogManager getInstance() {
        if (instance == null) {
            synchronized (PayDialogManager.class) {
                if (instance == null) {
                    instance = new PayDialogManager();
                }
            }
        }
        return instance;
    }

    public Dialog createPromptDialog(Activity activity, DialogInterface.OnClickListener onConfirm,
                                     DialogInterface.OnCancelListener onCancel) {
        // Cancelling from the Cancel button, instead of dismissing, sends that button to the same
        // onCancel listener as the back key.
        return new AlertDialog.Builder(activity)
                .setTitle(YWViewUtil.getString(activity, "ywpay_prompt_dialog_title", ""))
                .setMessage(YWViewUtil.getString(activity, "ywpay_prompt_dialog_message", ""))
                .setPositiveButton(YWViewUtil.getString(activity, "ywpay_prompt_dialog_sure", "OK"), onConfirm)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(onCancel)
                .create();
    }

    /** Replaces any waiting dialog still shown; the back key cancels it. */
    public synchronized void showProgressDialog(Activity activity, String title, String message,
                                                YWBaseDialog.CancelCallback cancelCallback) {
        // This runs before the activity check, so a call with a finishing activity still closes
        // the old dialog and then shows nothing.
        dismissProgressDialog();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        YWBaseDialog dialog = new YWBaseDialog(activity, cancelCallback);
        dialog.setTitle(title);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        // 16 dp converted to pixels; at density 2.0 this is 32 px, used around the content and
        // between the spinner and the text.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(message);
        text.setPadding(padding, 0, 0, 0);
        content.addView(text);
        dialog.setContentView(content);
        // The dialog is stored before show, so a dialog whose show throws is still dismissed and
        // cleared by the next call.
        progressDialog = dialog;
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }
}
