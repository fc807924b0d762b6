/*
 * RecyclerView adapter in which each BaseDataItem chooses its own layout and binds itself.
 * getMultiItemType uses the item's layout id as the view type. createItemViewHolder then inflates
 * that id directly, and convertItem hands the holder back to the item for binding.
 */
package com.qq.reader.audiobook.base.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class AudioBookStoreAdapter extends BaseMultiItemAdapter<BaseDataItem, RecyclerViewHolder> {

    private Context context;

    public AudioBookStoreAdapter(Context context, @Nullable List<BaseDataItem> data) {
        super(data);
        this.context = context;
    }

    @Override
    protected void convertItem(RecyclerViewHolder holder, int position) {
        // Null items, for example from an out-of-range position, are skipped without binding.
        BaseDataItem baseDataItem = getItem(position);
        if (baseDataItem != null) {
            // The position is stored before binding so bindView can use it.
            baseDataItem.setIndex(position);
            try {
                baseDataItem.bindView(holder);
            } catch (Exception ex) {
                holder.itemView.setVisibility(View.GONE);
                baseDataItem.collapseView();
                ex.printStackTrace();
                Log.printErrStackTrace("AudioBookStoreAdapterForRecyclerView", ex, null, null);
            }
        }
    }

    @Override
    protected RecyclerViewHolder createItemViewHolder(ViewGroup parent, int layoutId) {
        View view = context != null ? LayoutInflater.from(context).inflate(layoutId, parent, false) : null;
        return createBaseViewHolder(view);
    }

    @Override
    protected int getMultiItemType(int position) {
        BaseDataItem baseDataItem = getItem(position);
        int type = 0;
        if (baseDataItem != null) {
            type = baseDataItem.getLayoutId();
        }
        // The view type doubles as the layout id to inflate. Null items and non-positive ids map
        // to type 0, so an id of -1 becomes 0.
        return type <= 0 ? 0 : type;
    }
}
