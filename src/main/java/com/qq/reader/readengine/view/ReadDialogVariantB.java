package com.qq.reader.readengine.view;

import android.app.Activity;

/** A reader prompt with stacked buttons. */
public class ReadDialogVariantB extends BaseReadDialog {
    public ReadDialogVariantB(Activity activity, long delayMs, int payUnit, String message, boolean horizontal) {
        super(activity, delayMs, payUnit, message, false);
    }
}
