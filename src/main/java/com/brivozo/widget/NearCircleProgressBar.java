/*
 * Circular progress bar that reads its type, colors, progress and max from attributes, picks a
 * stroke width from the type and builds its drawable once in the constructor. If the brand is "BP"
 * and the bar is indeterminate it uses BpCircleProgressDrawable; otherwise it uses
 * CircleProgressDrawable with the indeterminate flag. Stroke width and colors reach the drawable
 * through CircleProgressConfig. An indeterminate bar gets it as the indeterminate drawable;
 * otherwise it becomes the progress drawable and the stored max and progress are applied.
 */
package com.brivozo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.brivozo.R;
import com.brivozo.android.widget.BpCircleProgressDrawable;
import com.brivozo.android.widget.CircleProgressConfig;
import com.brivozo.android.widget.CircleProgressDrawable;

public class NearCircleProgressBar extends ProgressBar {
    /**
     * Progress and max hold the attribute values read in the constructor and are applied only when
     * initDrawable runs.
     */
    private int progress, max;
    private int bgCircleColor;
    private int progressColor;
    private int progressType;
    private int strokeWidth, mediumStrokeWidth, largeStrokeWidth;
    private int currentStrokeWidth;

    public NearCircleProgressBar(Context context) {
        this(context, null);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs) {
        // The two shorter constructors chain to this one with colorCircleProgressBarStyle as the
        // default style attribute.
        this(context, attrs, R.attr.colorCircleProgressBarStyle);
    }

    public NearCircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Force-dark is switched off so the system does not recolor the configured colors.
        ButtonUtils.setForceDarkAllowed(NearCircleProgressBar.this, false);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.colorCircleProgressBar, defStyleAttr, 0);
        progressType = a.getInteger(R.styleable.colorCircleProgressBar_colorCircleProgressBarType, 0);
        int defaultColor = context.getResources().getColor(R.color.color_loading_view_default_color);
        int defBgColor = context.getResources().getColor(R.color.color_loading_view_backgroud_circle__default_color);
        bgCircleColor = a.getColor(R.styleable.colorCircleProgressBar_colorCircleProgressBarBgCircleColor, defBgColor);
        progressColor = a.getColor(R.styleable.colorCircleProgressBar_colorCircleProgressBarColor, defaultColor);
        progress = a.getInteger(R.styleable.colorCircleProgressBar_colorCircleProgress, 0);
        max = a.getInteger(R.styleable.colorCircleProgressBar_colorCircleMax, 100);
        a.recycle();

        strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);
        mediumStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_medium_strokewidth);
        largeStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_large_strokewidth);

        // Type 1 gives the medium width and type 2 the large one; 0 and any other value keep the
        // base width.
        currentStrokeWidth = strokeWidth;
        if (1 == progressType) currentStrokeWidth = mediumStrokeWidth;
        else if (2 == progressType) currentStrokeWidth = largeStrokeWidth;

        initDrawable();
    }

    private void initDrawable() {
        android.graphics.drawable.Drawable d;
        // isIndeterminate reflects what the ProgressBar constructor read from the attributes,
        // since super has already run at this point.
        if (ThemeConfig.getBrand().equals("BP") && isIndeterminate()) {
            d = new BpCircleProgressDrawable(getContext());
        } else {
            d = new CircleProgressDrawable(getContext(), isIndeterminate());
        }
        // Stroke width and colors are applied only if the drawable implements
        // CircleProgressConfig; otherwise it keeps its own defaults.
        if (d instanceof CircleProgressConfig) {
            CircleProgressConfig config = (CircleProgressConfig) d;
            config.setStrokeWidth((float) currentStrokeWidth);
            config.setBackgroundColor(bgCircleColor);
            config.setForegroundColor(progressColor);
        }
        if (isIndeterminate())
            setIndeterminateDrawable(d);
        else {
            setProgressDrawable(d);
            // Max is set before progress, so a progress above the default max of 100 is not
            // clamped to it.
            setMax(max);
            // ProgressBar clamps progress into the current range, so with max 50 a stored progress
            // of 80 shows as 50.
            setProgress(progress);
        }
    }


}
