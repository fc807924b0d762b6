/*
 * Draws a centered row of equal circles as a page indicator and paints the circle at currentIndex
 * in the selected color on top. Callers set the page count, radius, spacing and colors once, then
 * call setCurrent as the page changes. Only setCurrent invalidates, so other changes show on the
 * next redraw.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** 圆点页面指示器，突出显示当前页 */
public class FlowIndicator extends View {
    // 当前索引
    private int currentIndex = 0;
    // 个数
    private int count = 3;
    // 半径大小
    private float radius = 10.0f;
    // 点与点的间隔
    private float spacing = 10.0f;
    // 滑动偏移量
    private float offset = 0.0f;

    // 选中颜色
    private int selectedColor = Color.DKGRAY;
    // 非选中颜色
    private int unselectedColor = Color.WHITE;

    public FlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public FlowIndicator(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public FlowIndicator(Context context) {
        this(context, null);
    }

    public void setSize(int size) {
        count = size;
    }

    public void setCurrent(int current) {
        currentIndex = current;
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSpace(int space) {
        spacing = space;
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void setUnSelectedColor(int color) {
        unselectedColor = color;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, getPaddingBottom()
                + getPaddingTop()
                + MeasureSpec.makeMeasureSpec((int) (radius * 2),
                        MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }
        // The blue color is overwritten before anything is drawn.
        Paint paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        super.onDraw(canvas);
        // startX is where the whole row begins so that it is centered. Example: width 200, radius
        // 10, spacing 10, count 3 gives a row width of 60 + 20 = 80 and startX 60, so the centers
        // are at 70, 100 and 130.
        float startX = (getWidth() - (radius * 2 * count + spacing
                * (count - 1))) / 2;
        // This y is the centers' line, one radius above the bottom padding. If the view is too
        // short, it falls back to one radius from the top.
        int top = (int) (getHeight() - getPaddingBottom() - radius);
        if (top < 0) {
            top = (int) radius;
        }
        for (int i = 0; i < count; i++) {
            paint.setColor(unselectedColor);
            canvas.drawCircle(startX + radius + i * (spacing + radius + radius), top,
                    radius, paint);
        }

        paint.setColor(selectedColor);
        // A fractional offset moves the highlight between two neighboring dots. It is cleared at
        // the last dot when moving forward and at the first dot when moving back, so the highlight
        // never leaves the row.
        float tmpOffset = offset;
        if (tmpOffset > 0 && currentIndex >= count - 1) {
            tmpOffset = 0.0f;
        }
        if (tmpOffset < 0 && currentIndex <= 0) {
            tmpOffset = 0.0f;
        }
        canvas.drawCircle(startX + radius + (currentIndex + tmpOffset)
                * (spacing + radius + radius), top, radius, paint);

    }

}
