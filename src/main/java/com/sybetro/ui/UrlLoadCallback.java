/*
 * Completion callback for a credits request started from the loading activity. Either way it
 * dismisses the loading dialog and finishes the activity. On success it opens the credits page; on
 * failure it shows the received message in a long toast.
 */
package com.sybetro.ui;

import android.content.Context;
import android.widget.Toast;

import com.heytap.uccreditlib.CreditCallback;
import com.heytap.uccreditlib.CreditMarketLauncher;
import com.heytap.uccreditlib.internal.GetCreditHistoryUrlLoadingActivity;

public class UrlLoadCallback implements CreditCallback {

    public final GetCreditHistoryUrlLoadingActivity activity;
    public final Context context;
    public final String message;

    public UrlLoadCallback(GetCreditHistoryUrlLoadingActivity activity, Context context, String message) {
        this.activity = activity;
        this.context = context;
        this.message = message;
    }

    @Override
    public void onSuccess(int code, String message) {
        GetCreditHistoryUrlLoadingActivity.getLoadingDialog(activity).dismiss();
        // this.message is the value stored at construction; the bare message is the one this
        // callback receives.
        CreditMarketLauncher.openCreditsDefault(context, this.message, message, 0);
        activity.finish();
    }

    @Override
    public void onFailure(int errorType, String message) {
        GetCreditHistoryUrlLoadingActivity.getLoadingDialog(activity).dismiss();
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
