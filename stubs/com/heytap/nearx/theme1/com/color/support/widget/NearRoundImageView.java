/*
 * Stand-in for the NearX library's NearRoundImageView (com.heytap.nearx.theme1.com.color.support.widget), an
 * image view with rounded corners and an optional border, which is not served: a plain ImageView that keeps
 * the border flag and corner radius it is given.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NearRoundImageView extends ImageView {
    private boolean hasBorder;
    private int borderRectRadius;

    public NearRoundImageView(Context context) {
        super(context);
    }

    public NearRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasBorder(boolean hasBorder) {
        this.hasBorder = hasBorder;
        invalidate();
    }

    public void setBorderRectRadius(int radius) {
        this.borderRectRadius = radius;
        invalidate();
    }
}
