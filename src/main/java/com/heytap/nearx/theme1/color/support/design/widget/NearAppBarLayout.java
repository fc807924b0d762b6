package com.heytap.nearx.theme1.color.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The NearX app bar: a vertical bar above the page (toolbar and header views). While the page scrolls,
 * a HeadScaleBehavior hands it the collapsed share of its height; the header views below the first
 * child (the toolbar) shrink and fade with it.
 */
public class NearAppBarLayout extends LinearLayout {
    private float scaleFraction;

    public NearAppBarLayout(Context context) {
        this(context, null);
    }

    public NearAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Whether the bar holds a header below its toolbar that a scroll can collapse. */
    public boolean hasScrollableChildren() {
        return getTotalScaleRange() > 0;
    }

    /** The height of the header views below the first child: how far the bar can collapse. */
    public int getTotalScaleRange() {
        int range = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                range += child.getMeasuredHeight();
            }
        }
        return range;
    }

    /** 0 is fully open, 1 fully collapsed. */
    public void setScaleFraction(float fraction) {
        scaleFraction = Math.max(0f, Math.min(1f, fraction));
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setPivotY(0);
            child.setScaleY(1f - scaleFraction);
            child.setAlpha(1f - scaleFraction);
        }
    }
}
