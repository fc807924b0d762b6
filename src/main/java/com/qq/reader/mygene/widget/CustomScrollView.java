/*
 * ScrollView that forwards each scroll-position change to one optional listener, after
 * ScrollView's own handling has run. setOnScrollListener replaces any earlier listener, and
 * passing null stops the callbacks. The listener receives the new horizontal and vertical offsets
 * followed by the old ones.
 */
package com.qq.reader.mygene.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{

    private OnScrollListener listener;

    public CustomScrollView(Context context)
    {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 设置滚动接口
     */
    public void setOnScrollListener(OnScrollListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves just like a plain ScrollView.
        if (listener != null)
        {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    /**
     * 滚动的回调接口
     */
    public interface OnScrollListener
    {
        /**
         * 回调方法， 返回CustomScrollView滚动的新旧位置
         */
        void onScrollChanged(int scrollX, int scrollY, int oldx, int oldy);
    }

}
