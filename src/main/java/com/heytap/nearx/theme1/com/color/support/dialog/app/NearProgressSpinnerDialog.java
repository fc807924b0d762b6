package com.heytap.nearx.theme1.com.color.support.dialog.app;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The NearX progress dialog: a bar from 0 to its maximum under an optional title and buttons,
 * which the user cannot dismiss by touching outside it.
 */
public class NearProgressSpinnerDialog extends ProgressDialog {

    public NearProgressSpinnerDialog(Context context) {
        super(context);
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setIndeterminate(false);
        setCanceledOnTouchOutside(false);
    }
}
