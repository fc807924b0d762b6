/*
 * Stand-in for the NearX library's SwitchConfig (com.heytap.nearx.base.widget), which is not served: the
 * sizes, colours and animated values of one NearSwitch, filled by the switch from its style and read and
 * written by its renderer. The first group is the default renderer's (ColorSwitchRenderer), the second the
 * theme2 renderer's (SwitchAnimationStyle, the library's other form of the same state).
 */
package com.heytap.nearx.base.widget;

import android.graphics.drawable.Drawable;

public class SwitchConfig {
    // sizes (px), from the style
    public int barWidth;
    public int barHeight;
    public int outerCircleStrokeWidth;
    public int outerCircleWidth;
    public int innerCircleWidth;
    public int circlePadding;
    public int switchPadding;
    public int maxCircleTranslation;
    // colours, from the style
    public int barCheckedColor;
    public int barUncheckedColor;
    public int barCheckedDisabledColor;
    public int barUncheckedDisabledColor;
    public int outerCircleColor;
    public int outerCircleUncheckedColor;
    public int outerCircleCheckedDisabledColor;
    public int outerCircleUncheckedDisabledColor;
    public int innerCircleColor;
    public int innerCircleCheckedDisabledColor;
    public int innerCircleUncheckedDisabledColor;
    public Drawable loadingDrawable;
    public Drawable themedCheckedDrawable;
    public Drawable themedUncheckedDrawable;
    // animated values
    public int barColor;
    public int circleTranslation;
    public float circleScaleX = 1.0F;
    public float circleScale = 1.0F;
    public float innerCircleAlpha = 1.0F;
    public float loadingScale = 1.0F;
    public float loadingAlpha;
    public float loadingRotation;

    // theme2 renderer: track and thumb
    public float trackWidth;
    public float trackHeight;
    public float thumbSize;
    public float thumbInset;
    public float thumbWidthRatio = 1.0F;
    public float thumbScale = 1.0F;
    public float padding;
    public int thumbOffset;
    public int maxThumbOffset;
    public int trackColor;
    public int checkedTrackColor;
    public int uncheckedTrackColor;
    public int disabledCheckedTrackColor;
    public int disabledUncheckedTrackColor;
    public int thumbColor;
    public int checkedThumbColor;
    public int uncheckedThumbColor;
    public int disabledCheckedThumbColor;
    public int disabledUncheckedThumbColor;
}
