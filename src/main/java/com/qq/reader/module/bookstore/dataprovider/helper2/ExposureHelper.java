/*
 * Turns the visible range of a RecyclerView into data-list indexes and passes them, with the
 * adapter's data and two pass-through flags, to the provider's dispatchScroll. It expects a
 * NativeRecyclerAdapter and a LinearLayoutManager on the list.
 */
package com.qq.reader.module.bookstore.dataprovider.helper2;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.qnative.adapter.NativeRecyclerAdapter;

public class ExposureHelper {

    /**
     * 根据当前可见范围通知数据提供者处理展现统计
     * 
     * @param mRecyclerView     RecyclerView实例
     * @param mCurrItem         数据提供者
     * @param mIsExposured      透传给数据提供者的标志
     * @param isExposured       透传给数据提供者的标志
     */
    public static void reportExposure(RecyclerView mRecyclerView, BaseDataProvider mCurrItem, boolean mIsExposured, boolean isExposured) {
        // 空指针保护
        if (mRecyclerView == null || mCurrItem == null) {
            return;
        }

        RecyclerView.Adapter tempAdapter = mRecyclerView.getAdapter();
        NativeRecyclerAdapter mAdapter = null;
        if (tempAdapter != null) {
            // The cast requires the adapter to be a NativeRecyclerAdapter; any other adapter type
            // throws here.
            mAdapter = (NativeRecyclerAdapter) tempAdapter;
        }
        if (mAdapter == null) {
            return;
        }

        // The layout manager is cast without a check, so it must be a LinearLayoutManager (or a
        // subclass).
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        // 由item下标找view下标时需要减去头部数量
        int first = layoutManager.findFirstVisibleItemPosition() - mAdapter.getHeaderLayoutCount();
        // Subtracting the header count maps adapter positions to data indexes. Example: 1 header,
        // visible positions 0..5 → first −1, end 4. The negative value is passed through as is.
        int end = layoutManager.findLastVisibleItemPosition() - mAdapter.getHeaderLayoutCount();

        // Both flags are forwarded unchanged; this method neither reads nor updates them.
        mCurrItem.dispatchScroll(mAdapter.getData(), first, end, mIsExposured, isExposured);
    }
}
