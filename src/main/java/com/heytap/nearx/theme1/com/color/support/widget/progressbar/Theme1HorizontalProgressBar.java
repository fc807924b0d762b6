/*
 * Draws a horizontal progress bar as a rounded background track over the padded area, with a
 * rounded progress shape whose extent follows getProgress()/getMax(). Colors come from optional
 * styled color state lists, resolved against the current drawable state, with fixed fallbacks.
 * onSizeChanged sets the corner radius that onDraw uses for both shapes; until it runs, the radius
 * stays Integer.MAX_VALUE. On KitKat and later, the progress shape is a full-width rounded rect
 * shifted by the progress and intersected with the track path; earlier versions draw a shortened
 * rounded rect instead.
 */
package com.heytap.nearx.theme1.com.color.support.widget.progressbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.brivozo.R;

@Deprecated
public class Theme1HorizontalProgressBar extends ProgressBar {

    private static final int shadowColor = Color.argb(12, 0, 0, 0);
    private static final int defaultProgressColor = Color.parseColor("#FF2AD181");
    /**
     * Either list is null when its attribute is unset, and resolveColor then uses the fallback
     * color.
     */
    private ColorStateList backgroundColorList, progressColorList;

    private Paint paint = new Paint();

    private RectF backgroundRect = new RectF();
    private RectF progressRect = new RectF();

    private int cornerRadius = Integer.MAX_VALUE;
    private Path backgroundPath,progressPath;

    public Theme1HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public Theme1HorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorHorizontalProgressBarStyle);
    }

    public Theme1HorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, R.attr.colorHorizontalProgressBarStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Theme1HorizontalProgressBar, defStyleAttr, 0);
        backgroundColorList = typedArray.getColorStateList(R.styleable.Theme1HorizontalProgressBar_colorHorizontalProgressBarBackgroundColor);
        progressColorList = typedArray.getColorStateList(R.styleable.Theme1HorizontalProgressBar_colorHorizontalProgressBarProgressColor);
        typedArray.recycle();

        paint.setDither(true);
        paint.setAntiAlias(true);

        setLayerType(View.LAYER_TYPE_SOFTWARE, paint);

        backgroundPath = new Path();
        progressPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = w - getPaddingRight() - getPaddingLeft();
        int height = h - getPaddingTop() - getPaddingBottom();

        // Half the smaller padded dimension gives semicircular ends; for example, 200x8 yields a
        // radius of 4.
        cornerRadius = width >= height ? height / 2 : width / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both paths are rebuilt from scratch on every draw, so they must be cleared before shapes
        // are added.
        progressPath.reset();
        backgroundPath.reset();

        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // draw background
        paint.setColor(resolveColor(backgroundColorList, shadowColor));
        backgroundRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);
        backgroundPath.addRoundRect(backgroundRect,cornerRadius,cornerRadius, Path.Direction.CCW);

        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // This is the filled fraction, for example progress 30 of max 100 gives 0.3.
        float progress = (float) getProgress() / getMax();

        if (isLayoutRightToLeft()) {
            if (isKitKat) {
                // The rect keeps the full track width and slides left from the right edge. With
                // width 200, no padding and 0.3, the offset is 140 and the rect spans 140 to 340;
                // the intersection below keeps 140 to 200.
                int offset = Math.round(getWidth() - getPaddingRight() - progress * width);
                progressRect.set(offset, getPaddingTop(), offset + width, getHeight() - getPaddingBottom());
            } else {
                progressRect.set(getPaddingLeft() + (1 - progress) * width, getPaddingTop(), getPaddingLeft() + width, getHeight() - getPaddingBottom());
            }
        } else {
            if (isKitKat) {
                // The rect slides left from the left padding. With width 200, no padding and 0.3,
                // the offset is -140 and the rect spans -140 to 60; after intersection only 0 to
                // 60 shows, with a rounded right end.
                int offset = Math.round(getPaddingLeft() - (1 - progress) * width);
                progressRect.set(offset, getPaddingTop(), offset + width, getHeight() - getPaddingBottom());
            } else {
                progressRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + progress * width, getHeight() - getPaddingBottom());
            }
        }

        paint.setColor(resolveColor(progressColorList, defaultProgressColor));
        // clip the progress shape to the rounded background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            progressPath.addRoundRect(progressRect,cornerRadius,cornerRadius, Path.Direction.CCW);
            // Trimming to the track removes the off-track part of the shifted rect, so only the
            // leading edge shows a rounded corner.
            progressPath.op(backgroundPath, Path.Op.INTERSECT);

            canvas.drawPath(progressPath,paint);
        }else {
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }

    }


    /**
     * Returns the list's color for the current drawable state, or the default when the list is
     * null or has no match.
     */
    private int resolveColor(ColorStateList colorList, int defaultColor) {
        if (colorList == null) {
            return defaultColor;
        } else {
            return colorList.getColorForState(getDrawableState(), defaultColor);
        }
    }


    public boolean isLayoutRightToLeft() {
        // getLayoutDirection exists only from API 17, so older versions are always treated as left
        // to right.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        }
        return false;
    }

}
