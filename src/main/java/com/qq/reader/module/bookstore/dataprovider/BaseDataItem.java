/*
 * Ties one data item to a RecyclerView row and reports when the item is seen. bindView keeps the
 * row holder weakly and resets the row to visible with the layout params it had before any
 * collapse. It then calls expose if the page is already visible, and hides and collapses the row
 * when canShow is false. collapseView shrinks the row to zero size and keeps a copy of the
 * previous params in a static weak map keyed by the view, so a later bind of that view puts them
 * back. setUserVisibleHint records visibility from scroll updates and calls expose when index lies
 * in the visible range and statistics are wanted.
 */
package com.qq.reader.module.bookstore.dataprovider;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.ixlefen.cooperate.adsdk.util.ActivityUtils;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class BaseDataItem<T extends BaseEntity> {
    /**
     * Position checked against the visible range in setUserVisibleHint; the default -1 lies
     * outside any range that starts at 0, so such an item never exposes from scrolling.
     */
    public int index = -1;

    public void setIndex(int index) {
        this.index = index;
    }

    protected T data;
    /**
     * Held weakly; collapseView and getActivity return early when it is unset or its holder has
     * been cleared.
     */
    protected WeakReference<RecyclerViewHolder> holder;

    /** Layout params an item view had before it was collapsed, keyed weakly by that view. */
    private static final Map<View, ViewGroup.LayoutParams> COLLAPSED_PARAMS = new WeakHashMap<>();

    public void bindView(RecyclerViewHolder holder) throws Exception {
        this.holder = new WeakReference<>(holder);
        // A recycled row may have been hidden for an earlier item, so it is made visible before
        // this item decides on its own.
        if (holder.itemView.getVisibility() == View.GONE) {
            holder.itemView.setVisibility(View.VISIBLE);
        }
        // Removing the entry means each saved params is put back only once; a view that was never
        // collapsed gets null and keeps its current params.
        ViewGroup.LayoutParams savedParams = COLLAPSED_PARAMS.remove(holder.itemView);
        if (savedParams != null) {
            holder.itemView.setLayoutParams(savedParams);
        }
        Log.d("BaseDataItem", "attachView: isVisibleToUser: " + visibleToUser + " mIndex:" + index);
        // visibleToUser comes from the last setUserVisibleHint, so an item bound after the page
        // became visible exposes here without any index check.
        if (visibleToUser) {
            expose();
        }
        // canShow can throw, and the exception leaves bindView after expose has already run,
        // skipping the hide and collapse.
        if (!canShow()) {
            holder.itemView.setVisibility(View.GONE);
            collapseView();
        }
    }

    public void collapseView() {
        if (holder == null) {
            return;
        }
        // Collapse is opt-in; by default only the GONE visibility set in bindView hides the row.
        if (!isCollapsible()) {
            return;
        }
        RecyclerViewHolder viewHolder = holder.get();
        if (viewHolder == null) {
            return;
        }
        // A copy of the previous params is kept so bindView can put them back when the view is
        // recycled; the params in use hold the view holder, which would keep the weak key alive.
        ViewGroup.LayoutParams oldParams = viewHolder.itemView.getLayoutParams();
        // The containsKey check keeps the first, real params: on a second collapse the current
        // params are the 0x0 ones, and storing them would restore a zero-size row.
        if (oldParams != null && !COLLAPSED_PARAMS.containsKey(viewHolder.itemView)) {
            COLLAPSED_PARAMS.put(viewHolder.itemView, oldParams instanceof ViewGroup.MarginLayoutParams
                    ? new RecyclerView.LayoutParams((ViewGroup.MarginLayoutParams) oldParams)
                    : new RecyclerView.LayoutParams(oldParams));
        }
        // A 0x0 size makes the row take no space while RecyclerView still lays it out.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(0, 0);
        viewHolder.itemView.setLayoutParams(params);
    }

    public abstract boolean canShow() throws Exception;

    public boolean isCollapsible() {
        return false;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    protected boolean visibleToUser = false;

    public abstract @LayoutRes
    int getLayoutId();

    public long getItemId() {
        return -1;
    }

    /** The time the item's statistics report carries. */
    public long getTimestamp() {
        return System.currentTimeMillis();
    }

    public void setUserVisibleHint(int firstVisibleIndex, int lastVisibleIndex, boolean isVisibleToUser, boolean isNeedStat) {
        Log.d("BaseDataItem", "setUserVisibleHint() called with: firstVisibleIndex = [" + firstVisibleIndex + "], lastVisibleIndex = ["
                + lastVisibleIndex + "], isVisibleToUser = [" + isVisibleToUser + "], isNeedStat = [" + isNeedStat + "]], mIndex = [" + index + "]");
        // Stored before the range check, so bindView sees the latest visibility even for items
        // outside the range.
        this.visibleToUser = isVisibleToUser;
        //一个页面会有多个 DataItem , 在这里判断一次曝光
        if (index >= firstVisibleIndex && index <= lastVisibleIndex) {
            if (isVisibleToUser) {
                //处理 DataItem 的曝光
                if (isNeedStat) {
                    // Exceptions from expose are logged here, while in bindView they reach the
                    // caller.
                    try {
                        expose();
                    } catch (Exception e) {
                        Log.e("BaseDataItem", "setUserVisibleHint: DataItem 曝光异常");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Nullable
    public Activity getActivity() {
        if (holder == null) {
            return null;
        }
        RecyclerViewHolder viewHolder = holder.get();
        if (viewHolder == null) {
            return null;
        }
        // Falls back to the row view's context when the holder gives none.
        Context context = viewHolder.getContext();
        if (context == null) {
            if (viewHolder.itemView == null) {
                return null;
            }
            context = viewHolder.itemView.getContext();
        }
        return ActivityUtils.getActivity(context);
    }

    private String pageName;
    private MonitorEvent.StatPageInfo pageInfo;

    public void setPageInfo(MonitorEvent.StatPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public MonitorEvent.StatPageInfo getPageInfo() {
        return pageInfo;
    }

    public void expose() {
        // A missing pageInfo is logged as an empty string; the base version only logs.
        String pageNameStr = pageInfo == null ? "" : pageInfo.toString();
        Log.d("BaseDataItem", "exposeDataItem: 当前 DataItem 曝光: " + getClass().getSimpleName()
                + " 当前的PageInfo: " + pageNameStr);
    }

}
