package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of the app's settings dialogs and pages (Oppo and Vivo look).
 */
public class CooperateSwitchCompat extends SwitchCompat {

    public CooperateSwitchCompat(Context context) {
        super(context);
    }

    public CooperateSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
