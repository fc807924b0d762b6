/*
 * A RelativeLayout base that holds two public text views for subclasses to fill and exposes them
 * through getters.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ColorDivisionView extends RelativeLayout {

    /**
     * Both are null until a subclass assigns them, and both getters return null until then.
     */
    public TextView leftText;
    public TextView rightText;

    public ColorDivisionView(Context context) {
        this(context, null);
    }

    public ColorDivisionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorDivisionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextView getLeftTextView() {
        return leftText;
    }

    public TextView getRightTextView() {
        return rightText;
    }

}
