/*
 * When the dialog it is attached to is cancelled, finishes the CreditSignMainActivity passed in at
 * construction.
 */
package com.sybetro.ui;

import android.content.DialogInterface;

import com.heytap.uccreditlib.internal.CreditSignMainActivity;

public class CancelFinishListener implements DialogInterface.OnCancelListener {

    public final CreditSignMainActivity activity;

    public CancelFinishListener(CreditSignMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
