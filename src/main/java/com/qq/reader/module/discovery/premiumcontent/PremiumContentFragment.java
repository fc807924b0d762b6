/*
 * Shows a paged list of premium articles. On view creation it builds a PremiumContentProvider from
 * the fragment_type in the key_data extras bundle and asks it to load through the fragment's
 * handler. The loader's success and failure messages come back to onHandleMessage, which appends
 * the provider's latest page or switches to the no-result or error views. Load-more and retry ask
 * the same provider again through the same handler.
 */
package com.qq.reader.module.discovery.premiumcontent;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import com.qq.reader.module.bookstore.qnative.fragment.RecycleListFragment;
import com.tencent.mars.xlog.Log;

import java.util.Collection;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;

public class PremiumContentFragment extends RecycleListFragment {

    public static final String TAG = "";
    private PremiumContentProvider provider;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initProvider only posts the first request to the handler 10 ms ahead rather than running
        // it in place; the adapter is attached right after.
        initProvider();
        setupRecyclerView();
    }

    public void setupRecyclerView() {
        adapter.setEnableLoadMore(true);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so further pages come only through load-more.
        refreshLayout.setRefreshEnabled(false);
    }

    private void initProvider() {
        // Guarded so a recreated view keeps the same provider and its page position.
        if (provider == null) {
            Bundle data = (Bundle) getExtras().get("key_data");
            String fragmentType = null;
            if (data != null) {
                fragmentType = data.getString("fragment_type");
            }
            PremiumContentRequstBean requestBean = new PremiumContentRequstBean();
            requestBean.setFragmentType(fragmentType);
            provider = new PremiumContentProvider(requestBean);
            bindHandler();
        }
    }

    private void bindHandler() {
        if (provider == null) {
            return;
        }
        provider.loadDataDelayed(handler);
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        provider.loadDataDelayed(handler);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case ReaderDataLoader.MSG_LOAD_SUCCESS:
                Log.i(TAG, "handleMessageImp displayImage success");
                handleLoadSuccess();
                return true;
            case ReaderDataLoader.MSG_LOAD_FAILED:
                Log.e(TAG, "handleMessageImp: load failure");
                handleLoadFailure();
                return true;
        }
        return super.onHandleMessage(msg);
    }

    private void handleLoadSuccess() {
        // The provider's items hold only the newest page, so addData appends it. An empty page
        // shows the no-result view and sets the provider's expire time to 0.
        if (provider.getItems() == null || provider.getItems().size() == 0) {
            showNoResult();
            provider.setExpireTime(0);
        } else {
            adapter.addData(provider.getItems());
            hideNoResult();
            hideErrorView();
            refreshLayout.setVisibility(View.VISIBLE);
        }
        adapter.loadMoreComplete();
        hideErrorView();
        hideLoading();
        // Once a response has carried pagestamp 1, load-more is ended.
        if (!provider.isHasMore()) {
            adapter.loadMoreEnd();
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
    }

    private void handleLoadFailure() {
        super.hideLoading();
        super.hideErrorView();
        // With nothing shown yet the full error view appears; otherwise only the load-more footer
        // fails and the list stays.
        if (adapter.getDataSize() <= 0) {
            showErrorView();
        } else {
            adapter.loadMoreFail();
        }
    }

    @Override
    public void hideErrorView() {
        super.hideErrorView();
    }

    @Override
    public void loadInBackground() {
        if (handler != null) {
            handler.sendEmptyMessage(500002);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // The request is sent again with whatever page index the provider already holds.
        if (provider != null) {
            bindHandler();
            hideErrorView();
            showLoading();
        }
    }
}
