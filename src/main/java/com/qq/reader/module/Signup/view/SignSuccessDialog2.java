/*
 * Wraps a ReaderAlertDialog with an icon, a title and a sign-success message. Its only button asks
 * SignupManager's sign info for the current sign day, and show() displays the prebuilt dialog.
 */
package com.qq.reader.module.Signup.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.oppo.book.R;
import com.qq.reader.module.Signup.SignupManager;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

public class SignSuccessDialog2 {
    ReaderDialog dialog;

    public SignSuccessDialog2(final Activity activity) {
        dialog = new ReaderAlertDialog.Builder(activity).setIcon(R.drawable.alert_dialog_icon).setMessage(R.string.bookshelf_activity_sign_success)
                .setTitle(R.string.bookshelf_activity_reward_once)
                .setPositiveButton(R.string.dialog_change_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        SignupManager.getInstance().getSignInfo().getCurrentSignDay();
                    }
                }).create();
    }

    /**
     * Shows the same dialog instance on every call.
     */
    public void show() {
        dialog.show();
    }
}
