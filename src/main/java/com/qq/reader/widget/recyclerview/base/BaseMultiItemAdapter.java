/*
 * Presents a list of items plus an optional trailing load-more footer to a RecyclerView, and
 * drives paging through that footer. Item view types are layout ids from getMultiItemType, so
 * onCreateViewHolder inflates the type directly and falls back to the constructor's layout for 0.
 * The footer exists only while load more is enabled, a ListStateCallback is set and there are
 * items. Binding it in the default state sets the shared loading flag and posts onLoadMore. The
 * caller then answers with addData plus loadMoreComplete, loadMoreEnd or loadMoreFail, each of
 * which clears loading and rebinds the footer so it can ask again or stop.
 */
package com.qq.reader.widget.recyclerview.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the app's lists: the items, one view type per item (getMultiItemType gives a layout
 * id; 0 takes the adapter's own layout), and a
 * load-more footer after the items. The footer asks the ListStateCallback for the next page when it
 * comes into view; loadMoreComplete, loadMoreEnd and loadMoreFail set what it shows next.
 */
public abstract class BaseMultiItemAdapter<T, VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    /** View type of the load-more footer. */
    public static final int LOAD_MORE_VIEW = 0x00000222;

    /** Told when the list wants its next page, and when a page ends. */
    public interface ListStateCallback {
        void onLoadMore();

        default void onRetry() {
        }

        default void onLoadComplete() {
        }

        default void onLoadFailed() {
        }

        default void onStatusChanged(int status) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseMultiItemAdapter adapter, View view, int position);
    }

    /**
     * Holds the caller's list itself, not a copy (null becomes a new empty list); addData appends
     * to it.
     */
    protected List<T> items;
    private int layoutResId;
    private ListAdapter2 loadMoreView = new ListAdapter2();
    private boolean loadMoreEnabled;
    /**
     * True from the moment the footer asks for a page until setStatus or setNewData clears it;
     * stops a rebind of the footer from asking twice.
     */
    private boolean loading;
    private ListStateCallback listStateCallback;
    private OnItemClickListener onItemClickListener;

    public BaseMultiItemAdapter(@Nullable List<T> data) {
        this.items = data == null ? new ArrayList<>() : data;
    }

    /** One layout for every item. */
    public BaseMultiItemAdapter(int layoutResId) {
        // The cast picks the List constructor, so items starts as an empty list.
        this((List<T>) null);
        this.layoutResId = layoutResId;
    }

    /** Binds the item at position to the holder. */
    protected abstract void convertItem(VH holder, int position);

    protected VH createItemViewHolder(ViewGroup parent, int layoutId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    protected int getMultiItemType(int position) {
        return 0;
    }

    /**
     * Returns a plain RecyclerViewHolder cast to VH; adapters whose VH is a subclass must override
     * this or later uses of the holder as VH fail with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        return (VH) new RecyclerViewHolder(view);
    }

    public List<T> getData() {
        return items;
    }

    public int getDataSize() {
        return items.size();
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions, such as the footer's, give null instead of throwing.
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /** Replaces the items; load more starts over. */
    public void setNewData(@Nullable List<T> data) {
        this.items = data == null ? new ArrayList<>() : data;
        // Clearing loading and resetting the footer to default lets the footer's next bind ask for
        // a page again for the new data.
        loading = false;
        loadMoreView.setLoadMoreStatus(ListAdapter2.STATUS_DEFAULT);
        notifyDataSetChanged();
    }

    public void addData(@NonNull List<T> data) {
        int start = items.size();
        // Footer presence is compared before and after because adding to an empty list can make
        // the footer appear: with load more on and 10 items added to none, 11 rows are inserted at
        // 0; with items already there, only 10 at the old size, ahead of the footer.
        boolean before = hasLoadMoreFooter();
        items.addAll(data);
        notifyItemRangeInserted(start + getHeaderLayoutCount(),
                data.size() + (before != hasLoadMoreFooter() ? 1 : 0));
    }

    /** The lists have no header rows. */
    public int getHeaderLayoutCount() {
        return 0;
    }

    public void setLoadMoreView(ListAdapter2 loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void setEnableLoadMore(boolean enable) {
        boolean before = hasLoadMoreFooter();
        loadMoreEnabled = enable;
        // Notifies only when the footer row appears or disappears.
        if (before != hasLoadMoreFooter()) {
            notifyDataSetChanged();
        }
    }

    public void setOnLoadMoreListener(ListStateCallback callback, RecyclerView recyclerView) {
        this.listStateCallback = callback;
        // Setting a callback also turns load more on.
        this.loadMoreEnabled = true;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The page came in and more may follow. */
    public void loadMoreComplete() {
        setStatus(ListAdapter2.STATUS_DEFAULT);
        if (listStateCallback != null) {
            listStateCallback.onLoadComplete();
        }
    }

    /** There are no more pages. */
    public void loadMoreEnd() {
        setStatus(ListAdapter2.STATUS_END);
    }

    /** The page failed; a click on the footer asks again. */
    public void loadMoreFail() {
        setStatus(ListAdapter2.STATUS_FAIL);
        if (listStateCallback != null) {
            listStateCallback.onLoadFailed();
        }
    }

    /**
     * Shared by the three load-more outcomes: clears loading so the next default bind can ask
     * again, and rebinds only the footer row, which sits right after the items.
     */
    private void setStatus(int status) {
        loading = false;
        loadMoreView.setLoadMoreStatus(status);
        if (listStateCallback != null) {
            listStateCallback.onStatusChanged(status);
        }
        if (hasLoadMoreFooter()) {
            notifyItemChanged(items.size() + getHeaderLayoutCount());
        }
    }

    /**
     * All three are needed; with no items there is no footer, so an empty list never asks for a
     * page.
     */
    private boolean hasLoadMoreFooter() {
        return loadMoreEnabled && listStateCallback != null && !items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size() + getHeaderLayoutCount() + (hasLoadMoreFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position - getHeaderLayoutCount() >= items.size()) {
            return LOAD_MORE_VIEW;
        }
        return getMultiItemType(position - getHeaderLayoutCount());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_VIEW) {
            VH holder = createBaseViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(loadMoreView.getLoadMoreLayoutId(), parent, false));
            // A click on a failed footer puts it back to default and rebinds it; that bind asks
            // the callback for the page again through onLoadMore.
            holder.itemView.setOnClickListener(v -> {
                if (loadMoreView.getLoadMoreStatus() == ListAdapter2.STATUS_FAIL) {
                    loadMoreView.setLoadMoreStatus(ListAdapter2.STATUS_DEFAULT);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
            return holder;
        }
        // The view type is the layout id itself; 0 falls back to the single layout of the int
        // constructor.
        VH holder = createItemViewHolder(parent, viewType != 0 ? viewType : layoutResId);
        // The listener is attached when a holder is created, so one set after holders exist
        // reaches only holders created later.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int position = holder.getAdapterPosition() - getHeaderLayoutCount();
                // getAdapterPosition is -1 (NO_POSITION) for a holder no longer bound to a
                // position, which would give a negative index.
                if (position >= 0) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (holder.getItemViewType() == LOAD_MORE_VIEW) {
            loadMoreView.convert(holder);
            // Asks only from the default state, so a footer showing end or failure stays as it is
            // until a retry click or setNewData resets it.
            if (loadMoreView.getLoadMoreStatus() == ListAdapter2.STATUS_DEFAULT && !loading
                    && listStateCallback != null) {
                loading = true;
                loadMoreView.setLoadMoreStatus(ListAdapter2.STATUS_LOADING);
                // Posted so the callback runs after this bind, letting it call addData or the
                // load-more methods without notifying the adapter while RecyclerView is still
                // binding.
                holder.itemView.post(() -> listStateCallback.onLoadMore());
            }
            return;
        }
        convertItem(holder, position - getHeaderLayoutCount());
    }
}
