package com.qq.reader.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ignores any requested duration and always animates for the fixed duration field.
 */
public class FixedDurationScroller extends Scroller {
    private int duration = 1000;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int i, int i2, int i3, int i4, int i5) {
        // The caller's duration i5 is discarded in favor of the fixed value.
        super.startScroll(i, i2, i3, i4, this.duration);
    }

    @Override
    public void startScroll(int i, int i2, int i3, int i4) {
        super.startScroll(i, i2, i3, i4, this.duration);
    }
}
