package com.brivozo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.heytap.nearx.theme1.com.color.support.widget.progressbar.Theme1HorizontalProgressBar;

/**
 * The NearX horizontal progress bar: the theme1 bar, the look the app runs with.
 */
public class NearHorizontalProgressBar extends Theme1HorizontalProgressBar {

    public NearHorizontalProgressBar(Context context) {
        super(context);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
