/*
 * Draws a row of page dots in place of an ImageView's drawable: a focused bitmap for currentPage
 * and a normal bitmap for the others. Both are decoded from resources and scaled to the styled
 * point size in the constructor. onDraw centres the row, squeezes the spacing when it is too wide,
 * reverses the order in right-to-left layouts and moves each dot toward a second position by
 * animationProgress. While animating is true, each draw advances the progress through the
 * interpolator and asks for another draw until the duration has passed.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import color.support.v7.appcompat.R;

public class PagePointView extends ImageView {
    private Interpolator interpolator;
    private Paint paint = new Paint();
    private int pageCount = 1;
    private int currentPage = 0;
    private Bitmap normalBitmap = null;
    private Bitmap focusedBitmap = null;
    private int bitmapWidth= 0;
    private int bitmapHeight = 0;
    private int pointWidth = 0;
    private int pointHeight = 0;
    private int pointSpacing = 0;
    private float animationProgress = 0;
    private int animationDuration = 0;
    private long animationStartTime = 0;
    private boolean animating = false;
    private int maxPointCount = 11;
    private int horizontalPadding = 40;
    private int pointRadius = 5;
    private int pointGap = 4;
    private int startOffset = 20;
    private float minAlpha = 0.8f;
    private int maxAlpha = 255;

    public PagePointView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public PagePointView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.PagePointView, defStyle, 0);

        pointSpacing = typedArray.getDimensionPixelOffset(R.styleable
                .PagePointView_internalspace_between_point, 0);
        pointWidth = typedArray.getDimensionPixelOffset(R.styleable.PagePointView_pointWidth, 0);
        pointHeight = typedArray.getDimensionPixelOffset(R.styleable.PagePointView_pointHeight, 0);

        final Resources resources = getResources();
        recycleBitmaps();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable
                .color_page_point_normal);
        // pointWidth and pointHeight come from styled attributes with a default of 0. Both must be
        // positive, or createScaledBitmap throws, so a missing value takes the bitmap's own size.
        if (pointWidth <= 0) {
            pointWidth = bitmap.getWidth();
        }
        if (pointHeight <= 0) {
            pointHeight = bitmap.getHeight();
        }
        // The focused bitmap below gets the same size, so both kinds of dot fill the same slot,
        // and this size becomes bitmapWidth and bitmapHeight.
        this.normalBitmap = Bitmap.createScaledBitmap(bitmap, pointWidth, pointHeight, true);
        bitmap = BitmapFactory.decodeResource(resources, R.drawable
                .color_page_point_focused);
        this.focusedBitmap = Bitmap.createScaledBitmap(bitmap, pointWidth, pointHeight, true);

        bitmapWidth = this.normalBitmap.getWidth();
        bitmapHeight = this.normalBitmap.getHeight();

        // Recycled only after every attribute has been read.
        typedArray.recycle();
    }

    private void recycleBitmaps(){
        if ((normalBitmap != null) && (!normalBitmap.isRecycled())){
            normalBitmap.recycle();
            normalBitmap = null;
        }
        if((null != focusedBitmap) && (!focusedBitmap.isRecycled())){
            focusedBitmap.recycle();
            focusedBitmap = null;
        }
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        // Any src given in XML is dropped once inflated, leaving only the dots drawn in onDraw.
        setImageDrawable(null);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Refuses focus arriving downward without a source rectangle, so such a focus search does
        // not land on the indicator.
        if (direction == View.FOCUS_DOWN && previouslyFocusedRect == null) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
    
    public boolean isRtl(){
        // getLayoutDirection exists from API 17, so older versions are always treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int space = pointSpacing;
        int width = getWidth();
        int height = getHeight();
        int count = pageCount;
        int current = currentPage;
        // Example: 5 points 20 px wide, spacing 10 and padding 40 per side give totalWidth 80 + 40
        // + 100 = 220, and a 300-px view then gets an offset of 40 + 40 = 80.
        int totalWidth =
                paddingLeft + paddingRight + (count > 0 ? (count - 1) * space : 0) + bitmapWidth * count;
        int offset = (width - totalWidth) / 2 + paddingLeft;
        // Squeeze the spacing when the points do not fit.
        if (totalWidth > width) {
            // Example: 5 points of 20 px with spacing 10 and no padding need 140 px, so a 130-px
            // view gets a spacing of (130 - 100) / 4 = 7 with integer division.
            offset = paddingLeft;
            space =
                    count > 1 ? ((width - paddingLeft - paddingRight - bitmapWidth * count) / (count - 1)) : 0;
        }

        // In RTL the first dot goes at the right end and each following dot steps left.
        int left = isRtl() ? width - offset - bitmapWidth : offset;
        int top = (height - bitmapHeight) / 2;
        for (int i = 0; i < count; i++) {
            int newLeft = calculatePointX(left, i, count, width - paddingLeft - paddingRight, space);
            if (i == current) {
                // An animationProgress of 0 leaves the dot at left, 1 puts it at newLeft, and
                // values in between blend the two linearly.
                canvas.drawBitmap(focusedBitmap, left + animationProgress * (newLeft - left), top,
                        paint);
            } else {
                canvas.drawBitmap(normalBitmap, left + animationProgress * (newLeft - left), top,
                        paint);
            }
            left = isRtl() ? left - (bitmapWidth + space) : left + bitmapWidth + space;
        }
        if (animating) {
            updateAnimation();
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        clearAnimation();
    }

    private void updateAnimation() {
        int elapsedTime = (int) (AnimationUtils.currentAnimationTimeMillis() - animationStartTime);
        if (elapsedTime >= animationDuration) {
            animating = false;
        }
        // Clamped to between Float.MIN_VALUE and 1, so 150 ms into a 300 ms animation gives 0.5;
        // the frame at or after the end still draws at 1.
        float progress = Math.min(1f, Math.max(Float.MIN_VALUE, elapsedTime
                / (float) animationDuration));
        this.animationProgress = interpolator.getInterpolation(progress);

        // The alpha follows the raw progress, not the interpolated one, and stays on the paint for
        // later draws.
        this.paint.setAlpha((int) (progress * maxAlpha));

        invalidate();
    }

    private int calculatePointX(int baseLeft, int index, int count, int remainedSpace,
                                int pointSpace) {
        int newLeft = baseLeft;
        // delta is negative left of the middle index, zero at the middle of an odd count and
        // positive to the right; a count of 5 gives -4, -2, 0, 2, 4.
        int delta = index * 2 + 1 - count;
        if (animationProgress >= 0) {
            if (delta != 0) {
                // Places dots on a grid sized for maxPointCount and centred by (maxPointCount -
                // count) half-slots; a remainedSpace of 440 gives a pointDistance of 40, and with
                // a count of 5, index 1 lands at 20 + 120 + 40 = 180.
                int pointDistance = (remainedSpace - horizontalPadding) / (maxPointCount - 1);
                newLeft = startOffset + (maxPointCount - count) * pointDistance / 2 + pointDistance * index;
            }
        }
        else {
            if (delta != 0) {
                // Math.abs(delta) / delta is the sign, so each dot moves half a spacing toward the
                // middle; a delta of -4 with a spacing of 10 gives baseLeft + 5.
                newLeft = baseLeft - Math.abs(delta) * pointSpace / delta / 2;
            }
        }
        return newLeft;
    }
}
