/*
 * Draws a drawable at its intrinsic size and strokes an arc over it that grows clockwise from the
 * top in proportion to loadCover over cloudOffsetKey. The constructor reads the drawable from the
 * ColorLoadProgress styleable and then builds the stroke paint. onDraw places the drawable by
 * vertical gravity and layout direction, then reuses those bounds, inset by half the stroke width,
 * as the arc's oval. Accessibility events report the same two values.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

import color.support.v7.appcompat.R;
import androidx.appcompat.widget.ViewUtils;

public class ColorTransferProgress extends ColorLoadProgress {

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 平滑处理
     */
    private PaintFlagsDrawFilter drawFilter = null;

    /**
     * 扫过的弧形区域
     */
    private Path arcPath = null;

    /**
     * 展示的图片
     */
    private Drawable defaultDrawable;

    /**
     * 线宽
     */
    private int strokeWidth = getResources().getDimensionPixelSize(R.dimen.color_upload_or_download_strokewidth);

    public ColorTransferProgress(Context context) {
        this(context, null);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadProgressStyle);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes fall back to the defStyle theme attribute, and the array is recycled once the
        // drawable is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorLoadProgress, defStyle, 0);
        defaultDrawable = a.getDrawable(R.styleable.ColorLoadProgress_colorDefaultDrawable);
        a.recycle();
        // Field initializers run after super returns, so strokeWidth is already loaded when
        // initPaint applies it.
        initPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the drawable's intrinsic size and ignores the measure specs from
        // the parent.
        setMeasuredDimension(defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
    }

    private void initPaint() {

        int color = getResources().getColor(R.color.color_upload_or_download_paintcolor);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE); //空心
        paint.setStrokeWidth(strokeWidth); //线宽
        paint.setAntiAlias(true); //抗锯齿
        paint.setDither(true); //防抖动
        paint.setColor(color);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); //平滑处理
        arcPath = new Path();
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, loadCover 25 with cloudOffsetKey 100 gives a 90 degree sweep, a quarter
        // circle.
        float sweepAngle = loadCover * 360f / cloudOffsetKey;


        // 获取绘制图片的布局边界
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        if (defaultDrawable != null) {
            final int verticalGravity = Gravity.VERTICAL_GRAVITY_MASK & getGravity();

            final int height = defaultDrawable.getIntrinsicHeight();
            final int width = defaultDrawable.getIntrinsicWidth();

            switch (verticalGravity) {
                case Gravity.CENTER_VERTICAL:
                    // For example, a view height of 100 and a drawable height of 48 give top 26
                    // and bottom 74.
                    top = (getHeight() - height) / 2;
                    break;
                case Gravity.BOTTOM:
                    top = getHeight() - height;
                    break;
                default:
                    top = 0;
            }
            bottom = top + height;

            // In right-to-left layouts the drawable hugs the right edge, so a width of 200 and a
            // drawable width of 48 give left 152 and right 200.
            left = ViewUtils.isLayoutRtl(this) ? getWidth() - width : 0;
            right = ViewUtils.isLayoutRtl(this) ? getWidth(): width;
            defaultDrawable.setBounds(left, top, right, bottom);
            defaultDrawable.draw(canvas);
        }

        // 根据传输比例扫描
        Rect rec = new Rect(left + strokeWidth / 2, top + strokeWidth / 2, right - strokeWidth / 2, bottom - strokeWidth / 2);
        // The path is reused on every draw, so it is cleared first or earlier arcs would pile up.
        // The oval is inset by half the stroke so the line stays inside the drawable's bounds.
        arcPath.reset();
        // Angle 270 is the top of the oval, and a positive sweep runs clockwise from there.
        arcPath.addArc(new RectF(rec), 270, sweepAngle);
        canvas.drawPath(arcPath, paint);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return ProgressBar.class.getName();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        // Reports the same values onDraw uses, so the item count and current index match the drawn
        // arc.
        event.setItemCount(cloudOffsetKey);
        event.setCurrentItemIndex(loadCover);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }
}
