package com.qq.reader.widget.recyclerview.loadmore;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

/**
 * The load-more footer of a list: its layout, the ids of its loading, failed and end views, and
 * the state it shows (STATUS_DEFAULT waits to load, STATUS_LOADING, STATUS_FAIL, STATUS_END).
 */
public class ListAdapter2 {
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;

    private int loadMoreStatus = STATUS_DEFAULT;
    /** Text of the end view; the layout's own text when empty. */
    protected String loadMoreText;

    public int getLoadMoreStatus() {
        return loadMoreStatus;
    }

    public void setLoadMoreStatus(int loadMoreStatus) {
        this.loadMoreStatus = loadMoreStatus;
    }

    public int getLoadMoreLayoutId() {
        return R.layout.list_load_more_layout;
    }

    protected int getLoadingLayoutId() {
        return R.id.layout_loading;
    }

    protected int getLoadFailLayoutId() {
        return R.id.view_load_fail;
    }

    protected int getLoadEndLayoutId() {
        return R.id.view_load_end;
    }

    public void setLoadMoreText(String text) {
        loadMoreText = text;
    }

    /** Shows the view of the current state in the footer. */
    public void convert(RecyclerViewHolder holder) {
        bindState(holder, loadMoreStatus == STATUS_DEFAULT || loadMoreStatus == STATUS_LOADING);
    }

    /** isPreLoading: the footer waits for or loads the next page. */
    protected void bindState(RecyclerViewHolder holder, boolean isPreLoading) {
        setShown(holder, getLoadingLayoutId(), isPreLoading);
        setShown(holder, getLoadFailLayoutId(), loadMoreStatus == STATUS_FAIL);
        setShown(holder, getLoadEndLayoutId(), loadMoreStatus == STATUS_END);
        View end = holder.getView(getLoadEndLayoutId());
        if (end != null && !TextUtils.isEmpty(loadMoreText)) {
            TextView text = end instanceof TextView ? (TextView) end : end.findViewById(R.id.load_end_text);
            if (text != null) {
                text.setText(loadMoreText);
            }
        }
    }

    private static void setShown(RecyclerViewHolder holder, int id, boolean shown) {
        View view = holder.getView(id);
        if (view != null) {
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
