package com.qq.reader.module.bookstore.dataprovider.helper2;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 滚动工具类
 * 提供滚动相关的公共方法
 */
public class ScrollUtils {
    /**
     * 判断RecyclerView是否滚动到底部
     * @param recyclerView RecyclerView实例
     * @param newState 滚动状态
     * @return 是否滚动到底部
     */
    public static boolean isAtBottom(RecyclerView recyclerView, int newState) {
        // True only once scrolling has stopped and the list cannot move further down; during a
        // fling it stays false.
        return newState == RecyclerView.SCROLL_STATE_IDLE &&
               !recyclerView.canScrollVertically(1);
    }
}
