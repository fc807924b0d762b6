package com.qq.reader.widget;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * The right picture of a two-sided vote: the image cut to the trapezoid that fits the left one's
 * slant (TrapezoidImageView), its upper left corner drawn in.
 */
public class TrapezoidUpImageView extends TrapezoidImageView {

    public TrapezoidUpImageView(Context context) {
        super(context);
    }

    public TrapezoidUpImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrapezoidUpImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void buildClip(Path path, int w, int h) {
        path.moveTo(w * SLANT, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
    }
}
