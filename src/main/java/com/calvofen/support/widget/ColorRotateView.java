/*
 * An ImageView that turns itself to 180 degrees when expanded and back to 0 when collapsed. The
 * constructor gives the view's property animator a 300 ms duration and a factory interpolator
 * once, so each setExpanded call only sets the target angle.
 */
package com.calvofen.support.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.calvofen.support.animation.interpolator.InterpolatorFactory;

@TargetApi(12)
public class ColorRotateView extends ImageView {

    private Interpolator interpolator = InterpolatorFactory.create();
    private long duration = 300;
    private boolean expanded = false;

    public ColorRotateView(Context context) {
        this(context, null);
    }

    public ColorRotateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorRotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        animate().setDuration(duration).setInterpolator(interpolator);
    }

    public void setExpanded(boolean expand) {
        // A call with an unchanged state does nothing; a toggle during a running animation starts
        // the new rotation from the current angle.
        if (expanded != expand) {
            expanded = expand;
            animate().rotation(expanded ? 180 : 0);
        }
    }


}
