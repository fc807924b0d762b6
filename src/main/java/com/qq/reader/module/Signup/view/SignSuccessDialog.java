/*
 * Builds an alert with an icon, a title and a success message from string resources. Its single
 * positive button has an empty click handler. The dialog is created in the constructor and appears
 * only when show() is called.
 */
package com.qq.reader.module.Signup.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.oppo.book.R;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

public class SignSuccessDialog {
    ReaderDialog dialog;

    public SignSuccessDialog(final Activity activity){
        dialog = new ReaderAlertDialog.Builder(activity)
                .setIcon(R.drawable.alert_dialog_icon)
                .setMessage(R.string.bookshelf_activity_sign_success)
                .setTitle(R.string.bookshelf_activity_luck_once)
                .setPositiveButton(R.string.dialog_change_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
    }


    public void show() {

        dialog.show();

    }
}
