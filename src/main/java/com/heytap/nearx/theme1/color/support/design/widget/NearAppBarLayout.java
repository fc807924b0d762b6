package com.heytap.nearx.theme1.color.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The NearX app bar: a vertical bar above the page (toolbar and header views).
 */
public class NearAppBarLayout extends LinearLayout {

    public NearAppBarLayout(Context context) {
        this(context, null);
    }

    public NearAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
