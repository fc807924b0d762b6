package com.qq.reader.readengine.view;

import android.app.Activity;

/** A reader prompt with side-by-side buttons. */
public class ReadDialogVariantA extends BaseReadDialog {
    public ReadDialogVariantA(Activity activity, long delayMs, int payUnit, String message, boolean horizontal) {
        super(activity, delayMs, payUnit, message, true);
    }
}
