/*
 * Item decoration that reserves a strip after each child and paints a divider in it, in one
 * orientation. The theme constructor draws the listDivider drawable, sized by its intrinsic height
 * or width; the other constructor fills the strip with a solid colour of the given thickness.
 * getItemOffsets and onDraw share size, so the painted strip fills the gap the layout left.
 */
package com.qq.reader.widget.recyclerview.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A divider after every item of a list: the theme's list divider, or a line of the given height
 * and colour. Orientation 1 (vertical) draws lines between rows, 0 between columns.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private Drawable divider;
    private Paint paint;
    private int size;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // A drawable with no intrinsic size reports -1, so it gets a one-pixel strip; with no
        // theme divider at all the size is 0 and nothing is reserved.
        size = divider == null ? 0 : (orientation == 1 ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth());
        if (size < 0) {
            size = 1;
        }
    }

    public DividerItemDecoration(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        // The height is the strip's thickness in either orientation, including the width of a
        // column divider.
        this.size = height;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 1) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left;
            int top;
            int right;
            int bottom;
            if (orientation == 1) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                // The strip starts below the child's bottom margin and spans the list's inner
                // width, inside its padding.
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            // The paint exists only with the colour constructor, so it wins; the drawable is used
            // otherwise, and a null one draws nothing.
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            } else if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
