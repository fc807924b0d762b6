/*
 * Dialog click handler that, whichever button is pressed, saves the message string it was built
 * with as the last selected region through CreditPrefs, using the activity's context.
 */
package com.sybetro.ui;

import android.content.DialogInterface;

import com.heytap.uccreditlib.data.CreditPrefs;
import com.heytap.uccreditlib.internal.BaseActivity;

public class ActionClickListener implements DialogInterface.OnClickListener {

    public final BaseActivity activity;
    public final String message;

    public ActionClickListener(BaseActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CreditPrefs.saveLastSelectedRegion(activity.getActivity(), message);
    }

}
