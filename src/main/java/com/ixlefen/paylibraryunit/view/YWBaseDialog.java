package com.ixlefen.paylibraryunit.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the pay dialogs; reports a user cancel once through its CancelCallback.
 */
public class YWBaseDialog extends Dialog {
    public interface CancelCallback {
        void onCancelled();
    }

    public YWBaseDialog(Context context, final CancelCallback cancelCallback) {
        super(context);
        setCanceledOnTouchOutside(false);
        if (cancelCallback != null) {
            setOnCancelListener(dialog -> cancelCallback.onCancelled());
        }
    }
}
