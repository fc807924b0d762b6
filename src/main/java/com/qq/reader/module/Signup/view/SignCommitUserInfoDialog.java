/*
 * Builds a contact-entry alert around an inflated form with two text fields and passes both values
 * to the presenter. The dialog is created in the constructor and appears only when show() is
 * called; pressing the positive button either submits and closes it or shows a toast.
 */
package com.qq.reader.module.Signup.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.oppo.book.R;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.Signup.SignupContract;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

public class SignCommitUserInfoDialog {
    ReaderDialog dialog;

    public SignCommitUserInfoDialog(final Activity activity, final SignupContract.Presenter presenter) {
        View inflateView = LayoutInflater.from(activity).inflate(R.layout.bookshelf_sign_commit_user_info_dialog, null);
        final EditText connectWayEditText = (EditText) inflateView.findViewById(R.id.input_qq_edittext);
        final EditText phoneEditText = (EditText) inflateView.findViewById(R.id.input_phone_edittext);
        dialog = new ReaderAlertDialog.Builder(activity)
                .setMessage(R.string.sign_write_contact)
                .setView(inflateView)
                .setPositiveButton(R.string.sign_lucky_draw_commit_info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both inputs are trimmed. A blank first field shows a toast and skips
                        // submitting, while the phone field may be blank and is then sent as an
                        // empty string.
                        String qq = connectWayEditText.getText().toString().trim();
                        String phoneEditString = phoneEditText.getText().toString().trim();
                        if (TextUtils.isEmpty(qq)) {
                            ToastHelper.showShortToastRes(activity, R.string.bookshelf_activity_qq_null);
                        } else {
                            presenter.submitContact(qq, phoneEditString);
                            // Closes through the callback's DialogInterface, and only after a
                            // successful submit.
                            dialog.dismiss();
                        }
                    }
                }).create();
        // Resizes the window when the soft keyboard opens, so the input fields are not covered by
        // it.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void show() {
        dialog.show();
    }
}
