package com.qq.reader.audiobook.detailpage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.base.mvp.adapter.AudioBookStoreAdapter;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.widget.refreshlayout.RefreshLayout;

import java.util.List;

/**
 * A page that shows the items of a data provider (BaseDataItem) in a pull-to-refresh list: the
 * list (refresh_layout around refresh_target_view) with its adapter, the loading view
 * (loading_view) and the view shown when loading failed (data_error_view, whose
 * detail_empty_button loads again). The subclass loads its provider and hands the items to the
 * adapter; requestType says which load the answer belongs to (0 the first, 1 a refresh).
 */
public abstract class ReaderBaseListProviderActivity extends ReaderBaseActivity {
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected AudioBookStoreAdapter adapter;
    protected View loadingView;
    protected View contentView;
    protected View failedView;
    protected int requestType = 0;

    /** Looks up the list and its states in the page's layout; call after setContentView. */
    public void initViews() {
        refreshLayout = findViewById(AudioResIds.Id.refresh_layout);
        recyclerView = findViewById(AudioResIds.Id.refresh_target_view);
        loadingView = findViewById(AudioResIds.Id.loading_view);
        failedView = findViewById(AudioResIds.Id.data_error_view);
        adapter = new AudioBookStoreAdapter(this, null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        if (failedView != null) {
            View retry = failedView.findViewById(AudioResIds.Id.detail_empty_button);
            (retry != null ? retry : failedView).setOnClickListener(v -> reloadData());
            failedView.setVisibility(View.GONE);
        }
        showLoadingView();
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

    public void showFailedView() {
        if (failedView != null) {
            failedView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFailedView() {
        if (failedView != null) {
            failedView.setVisibility(View.GONE);
        }
    }

    /**
     * A load of the page's provider ended: its items are shown, or the failed view when there are
     * none. False when the message is not about that provider.
     */
    protected boolean showProviderItems(Message msg, BaseDataProvider provider) {
        if (msg.obj != provider) {
            return false;
        }
        hideLoadingView();
        List<BaseDataItem> items = provider.getItems();
        if (msg.what == ReaderDataLoader.MSG_LOAD_SUCCESS && items != null && !items.isEmpty()) {
            adapter.setNewData(items);
        } else {
            showFailedView();
        }
        return true;
    }

    /** Loads the page again after a failure (the subclass reloads its provider). */
    public void reloadData() {
        requestType = 0;
    }

    /** The user left the audiobook's playback: the page lets its floating player go. */
    protected void releaseAudioPlay() {
    }

    /** Carries on an action the page was asked for (extra KEY_ACTION) when it was started. */
    public void restoreState(Bundle state) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("KEY_ACTION") != null) {
            restoreState(extras);
        }
    }
}
