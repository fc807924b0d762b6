package com.heytap.nearx.theme1.com.color.support.dialog.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The NearX loading dialog: a rotating spinner under an optional title, which the user cannot
 * dismiss by touching outside it.
 */
public class NearRotatingSpinnerDialog extends ProgressDialog {

    public NearRotatingSpinnerDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setIndeterminate(true);
        setCanceledOnTouchOutside(false);
    }
}
