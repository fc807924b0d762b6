/*
 * A ProgressBar that every constructor sets to indeterminate mode, so it always spins without a
 * progress value, whether built in code or inflated from a layout.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The small spinning indicator shown while something loads (a balance, a list).
 */
public class CooperateLoadingView extends ProgressBar {
    public CooperateLoadingView(Context context) {
        super(context);
        // Called after super so that it overrides any indeterminate setting the layout attributes
        // gave.
        setIndeterminate(true);
    }

    public CooperateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CooperateLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
