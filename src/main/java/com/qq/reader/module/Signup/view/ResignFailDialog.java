/*
 * Builds an alert whose title and message come from string resources. The positive button starts a
 * recharge through JSPay for the given activity, and the negative button has an empty handler. The
 * dialog is created in the constructor and appears only when show() is called.
 */
package com.qq.reader.module.Signup.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.oppo.book.R;
import com.qq.reader.common.web.js.v1.JSPay;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

public class ResignFailDialog {
    ReaderDialog dialog;

    public ResignFailDialog(final Activity activity) {
        dialog = new ReaderAlertDialog.Builder(activity)
                .setMessage(R.string.resign_fail)
                .setTitle(R.string.resign_not_enough_balance)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new JSPay(activity).charge("show me the money");
                    }
                }).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
    }

    public void show() {
        dialog.show();
    }
}
