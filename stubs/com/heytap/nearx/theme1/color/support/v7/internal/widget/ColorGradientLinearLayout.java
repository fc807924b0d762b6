/*
 * Stand-in for the NearX library's ColorGradientLinearLayout (com.heytap.nearx.theme1.color.support.v7.internal
 * .widget), the rounded panel of its alert dialogs, which is not served: a vertical panel with a white rounded
 * background (all corners, or the top ones for a dialog at the bottom of the screen) and an optional shadow.
 */
package com.heytap.nearx.theme1.color.support.v7.internal.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ColorGradientLinearLayout extends LinearLayout {
    public static final int CORNER_STYLE_ALL = 0;
    public static final int CORNER_STYLE_TOP = 1;

    private final float radius;
    private final GradientDrawable background = new GradientDrawable();

    public ColorGradientLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        radius = 12 * getResources().getDisplayMetrics().density;
        background.setColor(Color.WHITE);
        setCornerStyle(CORNER_STYLE_ALL);
        setBackground(background);
    }

    public void setCornerStyle(int style) {
        if (style == CORNER_STYLE_TOP) {
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        } else {
            background.setCornerRadius(radius);
        }
        invalidate();
    }

    public void setHasShadow(boolean hasShadow) {
        setElevation(hasShadow ? 8 * getResources().getDisplayMetrics().density : 0);
    }
}
