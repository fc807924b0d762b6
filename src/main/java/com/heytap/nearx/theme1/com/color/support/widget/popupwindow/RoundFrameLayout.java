/*
 * Frame layout that clips its children to a rounded rectangle inset by its padding, with the
 * corner radius taken from the rfRadius attribute or from setRadius. On Android P and later it
 * clips the canvas to the rounded path. On older versions it draws the children into an offscreen
 * layer and masks that layer with the path through a DST_IN paint.
 */
package com.heytap.nearx.theme1.com.color.support.widget.popupwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivozo.R;

public class RoundFrameLayout extends FrameLayout {

    private Path clipPath;
    private RectF contentRect;
    private Paint clipPaint;
    private float radius;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.RoundFrameLayout);
        // The radius defaults to 0, which gives square corners.
        radius = ta.getDimension(R.styleable.RoundFrameLayout_rfRadius, 0);
        ta.recycle();

        clipPath = new Path();
        clipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        contentRect = new RectF();

        // DST_IN keeps existing pixels only where the mask path is painted, so drawing the path
        // after the children erases everything outside the rounded corners.
        clipPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // postInvalidate schedules a redraw and can be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect excludes the padding, so anything drawn in the padding area is cut off.
        contentRect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            drawWithClip(canvas);
        } else {
            drawWithLayer(canvas);
        }
    }

    private void drawWithLayer(Canvas canvas) {
        // The layer is bounded by contentRect, and restore composites the masked result back onto
        // the canvas.
        canvas.saveLayer(contentRect, null, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.drawPath(buildClipPath(), clipPaint);
        canvas.restore();
    }

    private void drawWithClip(Canvas canvas) {
        canvas.save();
        canvas.clipPath(buildClipPath());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    private Path buildClipPath() {
        // The shared path is reset and rebuilt on each draw, so it always reflects the current
        // radius and size.
        clipPath.reset();
        clipPath.addRoundRect(contentRect, radius, radius, Path.Direction.CW);
        return clipPath;
    }
}
