package com.qq.reader.readengine.view;

import android.app.Activity;

/** A reader prompt with the layout the caller asks for. */
public class DefaultReadDialog extends BaseReadDialog {
    public DefaultReadDialog(Activity activity, long delayMs, int payUnit, String message, boolean horizontal) {
        super(activity, delayMs, payUnit, message, horizontal);
    }
}
