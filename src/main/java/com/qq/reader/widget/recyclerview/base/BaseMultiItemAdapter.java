package com.qq.reader.widget.recyclerview.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of data items: each item is shown in the layout of its type
 * (getMultiItemType gives a layout id; 0 takes the adapter's own layout) and bound by
 * convertItem; taps on an item go to the item click listener.
 */
public abstract class BaseMultiItemAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    /** A tap on the item at position. */
    public interface OnItemClickListener {
        void onItemClick(BaseMultiItemAdapter adapter, View view, int position);
    }

    /** What a list page is told of its adapter's loading. */
    public interface ListStateCallback {
        void onLoadMore();

        void onRetry();

        void onLoadComplete();
    }

    private final int layoutResId;
    private List<T> data;
    private OnItemClickListener onItemClickListener;

    public BaseMultiItemAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
        this.data = new ArrayList<>();
    }

    public BaseMultiItemAdapter(List<T> data) {
        this.layoutResId = 0;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    /** Binds the item at position to its views. */
    protected abstract void convertItem(VH holder, int position);

    /** The layout of the item at position; 0 for the adapter's own. */
    protected int getMultiItemType(int position) {
        return 0;
    }

    protected VH createItemViewHolder(ViewGroup parent, int layoutId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new RecyclerViewHolder(view);
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return getMultiItemType(position);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType != 0 ? viewType : layoutResId);
    }

    @Override
    public void onBindViewHolder(@NonNull final VH holder, int position) {
        convertItem(holder, position);
        if (onItemClickListener != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (at != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseMultiItemAdapter.this, v, at);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
