/*
 * A header row that inflates a two-text layout and finds the left and right text views it
 * inherits. An integer type attribute, 0 by default, drives both the visibility of those texts and
 * the row height. Type 0 hides both texts and uses the normal height, and type 1 shows them and
 * uses the taller height. Width is always forced to the default display's width.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import color.support.v7.appcompat.R;

public class ColorDivisionSubtitle extends ColorDivisionView {

    /**
     * Replaced in the constructor by the attribute value, which defaults to 0.
     */
    private int subtitleType = -1;

    public ColorDivisionSubtitle(Context context) {
        this(context, null);
    }

    public ColorDivisionSubtitle(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorDivisionSubtitleStyle);
    }

    public ColorDivisionSubtitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.oppo_catgory_title_bg);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ColorDivisionSubtitle, defStyleAttr, 0);
         subtitleType = a.getInteger(R.styleable.ColorDivisionSubtitle_colorDivisionSubtitleType,
                0);
        a.recycle();
        LayoutInflater.from(getContext()).inflate(
                 R.layout.color_division_view, this, true);
        // Fills the public fields inherited from ColorDivisionView, so its getters return these
        // views.
        leftText = (TextView) findViewById(R.id.leftText);
        rightText = (TextView) findViewById(R.id.rightText);
        updateVisibility();
    }

    private void updateVisibility() {
        // Type values other than 0 and 1 leave both texts' visibility unchanged.
        if (subtitleType == 0) {
            if (leftText != null) {
                leftText.setVisibility(View.GONE);
            }
            if (rightText != null) {
                rightText.setVisibility(View.GONE);
            }
        } else if (subtitleType == 1) {
            if (leftText != null) {
                leftText.setVisibility(View.VISIBLE);
            }
            if (rightText != null) {
                rightText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the default display and height from the type, both EXACTLY, so the
        // parent's measure specs are not used.
        int width = ((WindowManager) getContext().
                getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // Stays 0 for any type other than 0 or 1, which measures the row at zero height.
        int height = 0;
        if (subtitleType == 0) {
            height = getResources().getDimensionPixelOffset(R.dimen.color_division_subtitle_height);
        } else if (subtitleType == 1) {
            height = getResources().getDimensionPixelOffset(R.dimen.color_division_subtitle_heigher);
        }
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
