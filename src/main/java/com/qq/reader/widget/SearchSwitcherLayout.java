/*
 * Arranges children left to right and wraps them into a new line when the row width is used up,
 * like a word-wrapping flow. onMeasure rebuilds the per-line child lists and line heights, reports
 * the line count to an optional listener, and sets its own height to the sum of the line heights,
 * or to the first line only when folded. onLayout then places each child from those saved lines,
 * so a layout pass relies on the lines built by the measure pass before it.
 */
package com.qq.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SearchSwitcherLayout extends ViewGroup {


    /**
     * Maps a line index to the children on that line, in child order. It is cleared and rebuilt on
     * every measure.
     */
    SparseArray<List<View>> lineViews = new SparseArray<List<View>>();
    /**
     * Maps a line index to the height of its tallest child.
     */
    SparseArray<Integer> lineHeights = new SparseArray<Integer>();
    /**
     * When true, only the first line's height is measured. Later lines are still laid out below
     * it, outside the measured height.
     */
    boolean fold = false;
    boolean needsLayout = true;
    int lastChildCount;

    LinesListener linesListener;

    public SearchSwitcherLayout(Context context) {
        super(context);
    }

    public SearchSwitcherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchSwitcherLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!needsLayout)
            return;
        int lineCount = lineViews.size();
        int currentTop = 0;
        int currentLeft = getPaddingLeft();
        for (int i = 0; i < lineCount; i++) {
            List<View> lineViewList = lineViews.get(i);
            if (null != lineViewList) {
                for (int j = 0; j < lineViewList.size(); j++) {
                    View view = lineViewList.get(j);
                    int currentRight = view.getMeasuredWidth() + currentLeft;
                    view.layout(currentLeft, currentTop, currentRight, currentTop + view.getMeasuredHeight());
                    currentLeft = currentRight;
                }
            }
            currentTop += lineHeights.get(i) == null ? 0 : lineHeights.get(i);
            currentLeft = getPaddingLeft();
        }


    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsLayout = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        lineViews.clear();
        lineHeights.clear();
        if (lastChildCount != getChildCount()) {
            needsLayout = true;
        }
        lastChildCount = getChildCount();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The width available to one line excludes the horizontal padding.
        int lineWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int currentLine = 0;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // lineHeight is reset when a new line starts, so each line's height is the tallest
            // child on that line.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth += childWidth;
            // A child wider than a full line still gets placed; it opens a new line and overflows
            // it. A child that starts an empty line stays on that line.
            if (usedWidth > lineWidth && null != lineViews.get(currentLine)) {
                currentLine++;
                usedWidth = childWidth;
                lineHeight = child.getMeasuredHeight();
            }
            lineHeights.put(currentLine, lineHeight);
            List<View> v = lineViews.get(currentLine);
            if (null == v) {
                v = new ArrayList<View>();
                lineViews.put(currentLine, v);
            }
            v.add(child);
        }
        // The listener is called on every measure pass; with no children it still receives 1.
        if(null != linesListener){
            linesListener.onLinesCounted(currentLine+1);
        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getTotalHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Sums the height of every line in order, but stops after the first line when fold is set.
     */
    private int getTotalHeight() {
        int size = lineHeights.size();
        int totalHeight = 0;
        for (int i = 0; i < size; i++) {
            totalHeight += (lineHeights.get(i) == null ? 0 : lineHeights.get(i));
            if(fold) {
                break;
            }
        }
        return totalHeight;
    }

    public void setFold(boolean fold,boolean forceLayout){
        // Without forceLayout the new value is used only on the next measure pass.
        this.fold = fold;
        if(forceLayout)
            requestLayout();
    }

    public void setLinesListener(LinesListener listener){
        linesListener = listener;
    }

    public interface LinesListener{
        public void onLinesCounted(int lines);
    }

    @Override
    public boolean showContextMenuForChild(View originalView, float x, float y) {
        return false;
    }
}
