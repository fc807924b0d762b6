/*
 * Scroll view that tracks whether its content is at the bottom after every scroll change and
 * notifies a listener when it arrives at or leaves that position. It also clamps the scroll offset
 * so it never goes above the top or past the end of the content. It reads getChildAt(0) on each
 * scroll change, so it must hold a child.
 */
package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private boolean wasAtBottom = false;// 之前是不是滚动到底部
    private boolean atTop = true; //是否已经滚动到头部
    private boolean atBottom = false; //是否已经滚动到底部
    private ScrollListener scrollListener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // 计算scrollview是否已经滚动到最上方
        if (getScrollY() == 0 &&
                (getHeight() >= getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom())) { // 内容不足一屏, 同时处于顶部和底部
            atTop = true;
            atBottom = true;
        } else if (getScrollY() == 0) {
            atTop = true;
            atBottom = false;
        } else if ((getScrollY() + getHeight()) - getPaddingTop() - getPaddingBottom() ==
                getChildAt(0).getHeight()) { // 计算scrollview是否已经滚动到最下方
            atTop = false;
            atBottom = true;
        } else {
            atTop = false;
            atBottom = false;
        }
        // Callbacks fire only on a change of the at-bottom state, not on every scroll while at the
        // bottom.
        if (scrollListener != null) {
            if (!wasAtBottom && atBottom) { // 之前不在底部,而现在在底部
                scrollListener.onReachBottom();
            } else if (wasAtBottom && !atBottom) {// 之前在底部,而现在不在底部
                scrollListener.onLeaveBottom();
            }
        }
        // Updated even with no listener, so a listener set later hears only later changes.
        wasAtBottom = atBottom;
        // Clamps the offset into range. With the 2000-high child and height 800 above, anything
        // past 1200 is set back to 1200.
        if (getScrollY() < 0) { // 不允许滚动超出顶部
            setScrollY(0);
        } else if ((getScrollY() + getHeight()) - getPaddingTop() - getPaddingBottom() >
                getChildAt(0).getHeight()) { // 底部
            setScrollY(getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom() - getHeight());
        }


    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * 滚动边界时间点回调
     */
    public interface ScrollListener {
        /**
         * 到达底部
         */
        void onReachBottom();

        /**
         * 离开底部
         */
        void onLeaveBottom();
    }
}
