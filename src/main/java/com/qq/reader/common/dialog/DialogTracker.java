package com.qq.reader.common.dialog;

import android.app.Dialog;

import com.tencent.mars.xlog.Log;

/**
 * Records in the log when the app's dialogs go away, so a dialog left open or dismissed twice can
 * be traced.
 */
public class DialogTracker {

    private static final String TAG = "DialogTracker";

    public static void onDialogDismissed(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        Log.i(TAG, "dismissed " + dialog.getClass().getName() + "@"
                + Integer.toHexString(System.identityHashCode(dialog)));
    }
}
