/*
 * Stand-in for the ColorOS support library's ColorLoadProgress (com.calvofen.support.widget), the base of its
 * download and upload progress buttons, which is not served: a compound button that holds a progress out of a
 * maximum (loadCover out of cloudOffsetKey, the names its subclasses read) and redraws when either changes.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class ColorLoadProgress extends CompoundButton {
    /** The progress, 0..cloudOffsetKey. */
    protected int loadCover;
    /** The maximum. */
    protected int cloudOffsetKey = 100;

    public ColorLoadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(progress, cloudOffsetKey));
        if (value != loadCover) {
            loadCover = value;
            invalidate();
        }
    }

    public void setMax(int max) {
        if (max > 0 && max != cloudOffsetKey) {
            cloudOffsetKey = max;
            if (loadCover > max) {
                loadCover = max;
            }
            invalidate();
        }
    }
}
