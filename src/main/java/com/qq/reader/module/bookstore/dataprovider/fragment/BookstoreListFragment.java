/*
 * A base fragment for bookstore list screens that inflates a layout holding a refresh layout, a
 * vertical RecyclerView, a loading view and an error view. onCreateView inflates once and keeps
 * the view, and onViewCreated then looks up the children, builds a NativeRecyclerAdapter with a
 * load-more footer and sends refresh and load-more callbacks to this fragment. Refresh and
 * load-more only record loadState, and refresh also warns when offline. onRetry, onLoadComplete,
 * onLoadFailed and onStatusChanged are empty here, so no data is fetched by this class itself.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.module.bookstore.qnative.adapter.NativeRecyclerAdapter;
import com.qq.reader.module.bookstore.qnative.fragment.BookstoreBaseFragment;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;
import com.qq.reader.widget.refreshlayout.RefreshLayout;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

public class BookstoreListFragment extends BookstoreBaseFragment implements OnRefreshListener, BaseMultiItemAdapter.ListStateCallback {
    protected static final int REFRESH = 1;
    protected static final int LOAD_MORE = 2;
    protected static final int GONE = 0;
    /**
     * Holds which request kind was last triggered: REFRESH after onRefresh, LOAD_MORE after
     * onLoadMore. Nothing in this class sets it back to GONE.
     */
    protected int loadState = GONE;
    protected View contentView;
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected NativeRecyclerAdapter adapter;
    protected ListAdapter2 loadMoreView;
    protected View loadingView;
    private View errorView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reusing contentView means a later onCreateView call returns the same view tree instead
        // of inflating a new one, so views keep their earlier visibility and adapter.
        if (contentView == null) {
            contentView = inflater.inflate(getLayoutId(), container, false);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListViews();
    }

    private void initListViews() {
        // When detached, this returns before any lookup and the view fields stay null. The null
        // checks in the show and hide helpers let those methods still be called then.
        if (getContext() == null) return;
        refreshLayout = (RefreshLayout) contentView.findViewById(R.id.refresh_layout);
        // The key is the runtime class's simple name, so each subclass passes its own key rather
        // than this base class's name.
        refreshLayout.setPullRefreshTimeSaveKey(getClass().getSimpleName());
        loadingView = contentView.findViewById(R.id.loading_view);
        errorView = contentView.findViewById(R.id.data_error_view);

        if (refreshLayout != null) {
            recyclerView = (RecyclerView) contentView.findViewById(R.id.refresh_target_view);
            if (recyclerView != null) {

                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);

                adapter = new NativeRecyclerAdapter(getContext(), null);
                refreshLayout.setOnRefreshListener(this);
                // createLoadMoreView is public, so an overriding class can supply its own footer,
                // and it is attached to the adapter before load-more is enabled.
                loadMoreView = createLoadMoreView();
                adapter.setLoadMoreView(loadMoreView);
                adapter.setEnableLoadMore(true);
                // Routes the adapter's load-more requests to onLoadMore in this fragment.
                adapter.setOnLoadMoreListener(this, recyclerView);
                recyclerView.setAdapter(adapter);
            }
        }

        showLoadingView();
        // A tap on the error view calls onRetry, which does nothing unless overridden. The button
        // inside it opens network settings through Utility.
        errorView.setOnClickListener(v -> onErrorViewClick(v));
        errorView.findViewById(R.id.detail_empty_button).setOnClickListener(v -> openNetworkSettings(v));
        hideErrorView();
    }

    private void onErrorViewClick(View v) {
        onRetry();
    }

    private void openNetworkSettings(View v) {
        Utility.openWifiOrDataStrings(getContext());
    }

    public ListAdapter2 createLoadMoreView() {
        return new ListAdapter2();
    }

    public void showErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false when the layout has no error view, as well as when the view is hidden.
     */
    public boolean isErrorViewShown() {
        if (errorView != null) {
            return errorView.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @LayoutRes
    public int getLayoutId() {
        return R.layout.new_common_recycle_layout;
    }

    @Override
    public void onLoadMore() {
        Log.d("ReaderBaseListProvider", "onLoadMoreRequested: 调用");
        loadState = LOAD_MORE;
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    public void onLoadFailed() {

    }

    @Override
    public void onRefresh() {
        Log.d("ReaderBaseListProvider", "onRefresh: 调用");
        // Being offline only shows a toast, posted to the main thread. The method still goes on
        // and sets loadState to REFRESH.
        if (!NetworkUtil.isNetworkConnected()) {
            ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                @Override
                public void execute() {
                    ToastHelper.showLongToastRes(getActivity(), R.string.net_disconnect_toast);
                }
            });
        }
        loadState = REFRESH;
    }

    public void onRetry() {
    }

    /**
     * True while the bookstore tab shows its content right under the status bar, with no search
     * header above it.
     */
    protected boolean isContentTopOffsetZero() {
        // Any other parent, including none, gives false, because instanceof is false for null.
        return getParentFragment() instanceof NativeDynamicTabFragment
                && ((NativeDynamicTabFragment) getParentFragment()).getContentTopOffset() == 0;
    }

    @Override
    public void onStatusChanged(int status) {
    }

}
