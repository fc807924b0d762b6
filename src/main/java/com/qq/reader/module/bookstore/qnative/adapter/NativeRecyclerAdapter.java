/*
 * Binds BaseDataItem entries to a RecyclerView. Each item supplies its own layout id, which
 * doubles as the view type and is inflated directly when a holder is created. Binding is delegated
 * to the item after its index is set to its position. Lifecycle helpers start or stop the first
 * flash sale card's countdown and reschedule the first newcomer promotion item, and a refresh
 * rebinds the shelf buttons of every XlCoverV3Item.
 */
package com.qq.reader.module.bookstore.qnative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.FlashSaleCard;
import com.qq.reader.module.bookstore.dataprovider.dataitem.NewcomerPromotionDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.XlCoverV3Item;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class NativeRecyclerAdapter extends BaseMultiItemAdapter<BaseDataItem, RecyclerViewHolder> {
    private Context context;

    public NativeRecyclerAdapter(Context context, @Nullable List<BaseDataItem> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected void convertItem(RecyclerViewHolder holder, int position) {
        // A null item is skipped and leaves the holder as it was.
        BaseDataItem baseDataItem = (BaseDataItem) getItem(position);
        if (baseDataItem != null) {
            // Set before binding, so the item knows its current position during bindView.
            baseDataItem.setIndex(position);
            // A failing bind hides the row and recycles the item, so one bad item
            // cannot crash the whole list.
            try {
                baseDataItem.bindView(holder);
            } catch (Exception e) {
                holder.itemView.setVisibility(View.GONE);
                baseDataItem.collapseView();
                e.printStackTrace();
                Log.printErrStackTrace("NativeBookStoreAdapterForRecyclerView", e, null, null);
            }
        }
    }

    @Override
    protected RecyclerViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        // Without a context no view is inflated, and null is passed to createBaseViewHolder.
        View view = null;
        if (this.context != null) {
            // viewType is the layout id returned by getMultiItemType, so it is inflated as a
            // layout; attach is false because the RecyclerView adds the view itself.
            view = LayoutInflater.from(this.context).inflate(viewType, viewGroup, false);
        }
        return createBaseViewHolder(view);
    }

    @Override
    protected int getMultiItemType(int position) {
        BaseDataItem baseDataItem = (BaseDataItem) getItem(position);
        // A missing item or a non-positive layout id gives type 0; any positive id is used as is,
        // so items that share a layout also share recycled holders.
        int layoutId = baseDataItem != null ? baseDataItem.getLayoutId() : 0;
        if (layoutId <= 0) {
            return 0;
        }
        return layoutId;
    }

    public void resumeItems() {
        if (this.items == null || this.items.size() < 1) {
            return;
        }
        for (BaseDataItem t : this.items) {
            // Only the first FlashSaleCard is started, because the loop returns right after it.
            if (t instanceof FlashSaleCard) {
                ((FlashSaleCard) t).startCountdown();
                return;
            }
        }
    }

    public void pauseItems() {
        if (this.items == null || this.items.size() < 1) {
            return;
        }
        for (BaseDataItem t : this.items) {
            // Only the first FlashSaleCard is stopped, matching resumeItems.
            if (t instanceof FlashSaleCard) {
                ((FlashSaleCard) t).stopCountdown();
                return;
            }
        }
    }

    public void refreshQItems() {
        if (this.items == null || this.items.size() < 1) {
            return;
        }
        // Unlike the other helpers, this loop does not stop at the first match and visits every
        // XlCoverV3Item.
        for (BaseDataItem t : this.items) {
            if (t instanceof XlCoverV3Item) {
                ((XlCoverV3Item) t).bindShelfButtons();
            }
        }
    }

    public void pauseAbItems() {
        if (this.items == null || this.items.size() < 1) {
            return;
        }
        for (BaseDataItem t : this.items) {
            // Only the first NewcomerPromotionDataItem is rescheduled.
            if (t instanceof NewcomerPromotionDataItem) {
                ((NewcomerPromotionDataItem) t).scheduleRecheck();
                return;
            }
        }
    }
}
