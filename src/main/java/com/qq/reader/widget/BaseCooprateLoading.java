/*
 * Circular loading indicator with no behaviour of its own: its three constructors pass straight to
 * NearCircleProgressBar, and the one-argument form passes a null attribute set explicitly.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.brivozo.widget.NearCircleProgressBar;

public class BaseCooprateLoading extends NearCircleProgressBar {
    public BaseCooprateLoading(Context context) {
        super(context, (AttributeSet) null);
    }

    public BaseCooprateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCooprateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
