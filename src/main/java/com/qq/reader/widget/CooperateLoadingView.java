package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinner shown while a page or a button waits for the network. */
public class CooperateLoadingView extends ProgressBar {
    public CooperateLoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CooperateLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
