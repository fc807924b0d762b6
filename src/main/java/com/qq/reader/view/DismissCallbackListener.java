/*
 * Dialog dismiss listener that asks the subclass for a DialogHelper on each dismiss and notifies
 * it; a null helper is skipped.
 */
package com.qq.reader.view;

import android.content.DialogInterface;

import com.qq.reader.common.utils.DialogHelper;

public abstract class DismissCallbackListener implements DialogInterface.OnDismissListener {
    public abstract DialogHelper getDismissTarget();

    @Override
    public void onDismiss(DialogInterface dialog) {
        DialogHelper helper = getDismissTarget();
        if (helper != null) {
            helper.onDialogDismiss();
        }
    }
}
