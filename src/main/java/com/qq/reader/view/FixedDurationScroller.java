/*
 * Scroller that runs every scroll for the same fixed duration and ignores any duration the caller
 * passes.
 */
package com.qq.reader.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller {
    /**
     * Duration in milliseconds for both startScroll overloads; nothing here changes it, so it
     * stays 1000.
     */
    private int duration = 1000;

    public FixedDurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int requestedDuration) {
        // The caller's requestedDuration is discarded in favor of the fixed value.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Without this override, the four-argument form would use the Scroller default duration.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
