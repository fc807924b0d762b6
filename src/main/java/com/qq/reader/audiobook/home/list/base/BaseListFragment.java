/*
 * Builds a pull-to-refresh list screen. The root view is inflated once and kept, and initView then
 * wires a vertical RecyclerView to an AudioBookStoreAdapter whose load-more footer comes from
 * createListData. The refresh layout and the adapter call back into onRefresh and onLoadMore,
 * which only log and record the kind of request in loadState. Subclasses override onRetry and
 * createListData and switch the loading and error views through the show and hide methods.
 */
package com.qq.reader.audiobook.home.list.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.base.mvp.adapter.AudioBookStoreAdapter;
import com.qq.reader.core.utils.NavigationUtil;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;
import com.qq.reader.widget.refreshlayout.RefreshLayout;

public class BaseListFragment extends BaseFragment implements OnRefreshListener, BaseMultiItemAdapter.ListStateCallback {
    /**
     * These are the values onLoadMore and onRefresh write into loadState.
     */
    public static final int LOAD_STATE_LOADING_MORE = 2;
    public static final int LOAD_STATE_REFRESH_ONLY = 1;
    private static final String TAG = "ReaderBaseListProvider";
    protected View rootView;
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    protected AudioBookStoreAdapter adapter;
    protected ListAdapter2 listData;
    protected View loadingView;
    private View errorView;
    /**
     * It is 0 until the first refresh or load-more callback, and nothing here resets it, so it
     * holds the kind of the latest request.
     */
    protected int loadState = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated only on the first call; later calls return the same view, so its
        // widgets stay with this fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(AudioResIds.Layout.common_recycle_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Without an activity there is no context for the layout manager or adapter, so the whole
        // setup is skipped, including the loading and error view handling below.
        if (getActivity() == null) {
            return;
        }
        refreshLayout = rootView.findViewById(AudioResIds.Id.refresh_layout);
        loadingView = rootView.findViewById(AudioResIds.Id.loading_view);
        errorView = rootView.findViewById(AudioResIds.Id.data_error_view);
        // The list is wired only when both the refresh layout and its target view exist; otherwise
        // adapter and listData stay null.
        if (refreshLayout != null) {
            recyclerView = rootView.findViewById(AudioResIds.Id.refresh_target_view);
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new AudioBookStoreAdapter(getActivity(), null);
                refreshLayout.setOnRefreshListener(this);
                // The overridable createListData is called here so that a subclass footer is in
                // place before load-more is enabled.
                listData = createListData();
                adapter.setLoadMoreView(listData);
                adapter.setEnableLoadMore(true);
                // Passing this makes onLoadMore run when the adapter asks for the next page of
                // recyclerView.
                adapter.setOnLoadMoreListener(this, recyclerView);

                recyclerView.setAdapter(adapter);
            }
        }

        // The screen starts with the loading view shown and the error view hidden until a subclass
        // reports a result.
        showLoadingView();
        // A tap anywhere on the error view retries, while the empty button inside it passes the
        // context to NavigationUtil.navigate instead.
        errorView.setOnClickListener(this :: onErrorRetryClick);
        errorView.findViewById(AudioResIds.Id.detail_empty_button).setOnClickListener(this::onEmptyButtonClick);
        hideErrorView();
    }

    private void onErrorRetryClick(View view) {
        onRetry();
    }

    private void onEmptyButtonClick(View view) {
        NavigationUtil.navigate(getContext());
    }

    /**
     * 当重试数据的时候会被调用
     */
    public void onRetry() {

    }

    /**
     * Override this to supply a different load-more footer; the default is a plain ListAdapter2.
     */
    public ListAdapter2 createListData() {

        return new ListAdapter2();
    }

    /**
     * The null checks make these four methods do nothing when called before initView or when the
     * layout lacks the view.
     */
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

    /**
     * This only logs and records the request. A subclass that fetches data here keeps loadState in
     * step only if it calls super.
     */
    @Override
    public void onLoadMore() {
        Log.d(TAG, "onLoadMoreRequested: 调用");
        loadState = LOAD_STATE_LOADING_MORE;
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: 调用");
        loadState = LOAD_STATE_REFRESH_ONLY;
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    public void onPullStarted() {
    }

    @Override
    public void onLoadComplete() {
    }

}
