/*
 * Builds a vertical list page inside a pull-to-refresh layout, with separate loading, error and
 * no-result views that are switched by visibility. The root view is inflated once and reused on
 * later onCreateView calls. onViewCreated then looks up the child views and wires the adapter,
 * load-more footer and refresh listener. The refresh and load-more callbacks only record which
 * kind of load is running in loadState, and the retry, completion and page hooks are empty for
 * subclasses to fill. Tapping the error view calls onRetry, and its inner button opens network
 * settings.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.adapter.NativeRecyclerAdapter;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;
import com.qq.reader.widget.refreshlayout.RefreshLayout;

public class RecycleListFragment extends BookstoreBaseFragment implements OnRefreshListener, BaseMultiItemAdapter.ListStateCallback {
    protected RecyclerView recyclerView;
    protected NativeRecyclerAdapter adapter;
    protected RefreshLayout refreshLayout;
    protected View loadingView;
    private View errorView;
    private View noResultView;

    protected ListAdapter2 loadMoreView;
    /**
     * Starts at 0, becomes 1 in onRefresh and 2 in onLoadMore, and nothing in this class resets
     * it, so a subclass can read it to tell which kind of load just finished.
     */
    protected int loadState = 0;
    protected View rootView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Keeping rootView means a recreated view hierarchy reuses the same inflated tree instead
        // of inflating a new one; attachToRoot is false so the fragment framework attaches it
        // itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.new_common_recycle_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListViews();
    }


    private void initListViews() {
        // Without a host activity no views are looked up and the loading and error setup below is
        // skipped, so every view field stays null.
        if (getHostActivity() == null) {
            return;
        }
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        loadingView = rootView.findViewById(R.id.loading_view);
        errorView = rootView.findViewById(R.id.data_error_view);
        noResultView = rootView.findViewById(R.id.noresult_layout);
        // The adapter and list helper are created only when both the refresh layout and its target
        // list exist; otherwise adapter and loadMoreView stay null.
        if (refreshLayout != null) {
            recyclerView = rootView.findViewById(R.id.refresh_target_view);
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity().getApplicationContext(), RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new NativeRecyclerAdapter(getActivity(), null);

                refreshLayout.setOnRefreshListener(this);

                // Subclasses may override createLoadMoreView to supply a different footer; the
                // same instance is kept in loadMoreView and handed to the adapter.
                loadMoreView = createLoadMoreView();
                adapter.setLoadMoreView(loadMoreView);
                adapter.setEnableLoadMore(true);
                // The fragment is registered as the load-more listener for this recyclerView, so
                // the adapter's load-more requests reach onLoadMore.
                adapter.setOnLoadMoreListener(this, recyclerView);

                recyclerView.setAdapter(adapter);
            }
        }
        // The loading view is visible before any data arrives; subclasses clear it with
        // hideLoading or showNoResult.
        showLoading();
        // Tapping anywhere on the error view calls onRetry, while its inner detail_empty_button
        // opens the Wi-Fi or mobile data settings instead.
        errorView.setOnClickListener(this::onErrorViewClick);
        if (errorView != null && errorView.findViewById(R.id.detail_empty_button) != null) {
            errorView.findViewById(R.id.detail_empty_button).setOnClickListener(this::openNetworkSettings);
        }
        // The error view starts hidden and appears only once showErrorView is called.
        hideErrorView();
    }

    private void onErrorViewClick(View view) {
        onRetry();
    }

    private void openNetworkSettings(View e) {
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

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the no-result view the only visible state by also hiding the error and loading views;
     * if the no-result view is absent, nothing changes at all.
     */
    public void showNoResult() {
        if (noResultView != null) {
            noResultView.setVisibility(View.VISIBLE);
            hideErrorView();
            hideLoading();
        }
    }

    public void hideNoResult() {
        if (noResultView != null) {
            noResultView.setVisibility(View.GONE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // Marks a load-more in progress; subclasses override this and fetch the next page.
        loadState = 2;
    }

    @Override
    public void onRefresh() {
        // Marks a pull-to-refresh in progress; subclasses override this and reload the first page.
        loadState = 1;
    }

    public void onPageSelected(int position) {

    }

    /**
     * Empty here; the error-view click lands in this method, so reload logic belongs in a subclass
     * override.
     */
    public void onRetry() {

    }

    public void onRefreshComplete() {

    }

    @Override
    public void onLoadComplete() {

    }

    public View getNoResultView(){
        return noResultView;
    }
}
