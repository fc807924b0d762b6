/*
 * Shows one category page as a two-column grid of cards, in which banner cards span the full
 * width. When the view is created it sets up the list, picks a data provider from the page name in
 * its extras and asks that provider to load. Results come back as handler messages, which
 * onHandleMessage routes to handleDataLoaded or handleLoadFailed. Pull-to-refresh and load-more
 * are turned off. Reloads come only from the empty-view button and onRetry, and both reuse the
 * provider created first.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.module.bookstore.bean.NativeBookCategoryProviderRequestBean;
import com.qq.reader.module.bookstore.card.RecmdBannerCard;
import com.qq.reader.module.bookstore.category.AudioCategoryDataProvider;
import com.qq.reader.module.bookstore.category.FreeCategoryDataProvider;
import com.qq.reader.module.bookstore.category.NonAudioCategoryDataProvider;
import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;
import com.qq.reader.module.bookstore.qnative.fragment.RecycleListFragment;
import com.qq.reader.view.EmptyView;
import com.tencent.mars.xlog.Log;

import java.util.Collection;
import java.util.HashMap;

public class BookCategoryFragment extends RecycleListFragment implements Handler.Callback {
    public static final String TAG = "c";

    private BaseDataProvider dataProvider;

    /**
     * Adds left spacing to cells in the right column so the two columns have a gap between them.
     * The column is read from position parity, which flips when a full-width banner sits at
     * position 0.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // There is nothing to offset while the adapter has no data, and the lookups below
            // index into its list.
            if (adapter == null || adapter.getDataSize() == 0) {
                return;
            }
            int position = parent.getChildLayoutPosition(view);
            if (position == 0) {
                Object firstItem = adapter.getData().get(position);
                if (firstItem instanceof RecmdBannerCard) {
                    return;
                }
            }
            // With a banner at 0, item 1 lands in the left column and item 2 in the right, so even
            // positions get the spacing; with 8dp spacing, item 2 gets left 8dp and item 1 gets 0.
            // Without a banner, odd positions form the right column.
            if (adapter.getData().get(0) instanceof RecmdBannerCard) {
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = spacing;
                } else {
                    outRect.left = 0;
                }
            } else {
                if (parent.getChildLayoutPosition(view) % 2 == 1) {
                    outRect.left = spacing;
                } else {
                    outRect.left = 0;
                }
            }
        }
    }

    /**
     * Builds a shown event tagged D_001 for the pageName found in the extras; when there are no
     * extras, nothing is built.
     */
    private void reportPageShown() {
        HashMap<String, Object> extra = getExtras();
        if (extra == null) {
            return;
        }
        String pageName;
        pageName = (String) extra.get("pageName");
        new ShownEvent.ShownEventBuilder(pageName)
                .setDataId("D_001")
                .withDefaults()
                .build();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initDataProvider();
    }

    /**
     * Clears any stale cards, then wires a two-column grid whose banner rows span both columns,
     * which matches the parity rule in GridSpacingDecoration.
     */
    private void initView() {
        Log.i(TAG, "initView");
        adapter.setNewData(null);
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Banner cards take both spans of the two-column grid, and all other cards take
                // one.
                return adapter.getData().get(position) instanceof RecmdBannerCard ? 2 : 1;
            }
        });
        recyclerView.setPadding(CommonUtility.dip2px(18.0F), 0, CommonUtility.dip2px(24.0F), 0);
        recyclerView.addItemDecoration(new GridSpacingDecoration(DisplayUtils.dpToPx(getActivity(), 8.0F)));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        initScrollListener();

        // Load-more and pull-to-refresh are disabled, so new data arrives only through
        // refreshProvider.
        adapter.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(null);
        refreshLayout.setRefreshEnabled(false);

        // 错误页
        if (getNoResultView() != null && getNoResultView() instanceof EmptyView) {
            ((EmptyView) getNoResultView()).setActionButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry button reloads only when a provider exists. It then swaps the
                    // empty and error views for the loading view until a result message arrives.
                    if (dataProvider != null) {
                        refreshProvider();
                        hideErrorView();
                        hideNoResult();
                        showLoading();
                    }
                }
            });
        }
    }

    private void initScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Forwards the vertical scroll distance to the floating window registry so it can
                // react to sliding.
                FloatWindowRegistry.getInstance().onSlide(getActivity(), dy);
            }
        });
    }

    /**
     * Creates the provider only once, so view recreation reuses it; each new view loads it again.
     * The choice depends on the page name carried in the key_data bundle. A missing bundle leaves
     * pageName null, which selects the non-audio provider.
     */
    private void initDataProvider() {
        if (dataProvider == null) {
            NativeBookCategoryProviderRequestBean requestBean = new NativeBookCategoryProviderRequestBean();
            HashMap<String, Object> extras = getExtras();
            if (extras != null && extras.get("key_data") != null) {
                Bundle bundle = (Bundle) extras.get("key_data");
                requestBean.pageName = bundle.getString("KEY_JUMP_PAGENAME");
                requestBean.isFromFreeBookStore = bundle.getBoolean("IS_FROM_FREE_BOOK_STORE");
                requestBean.urlBuildPereCategory = bundle.getString("URL_BUILD_PERE_CATEGORY");
                requestBean.pageNameForStatEvent = (String) extras.get("pageName");
                requestBean.bundle = bundle;
            }

            // The three free page names pick the free provider; the audio name picks the audio
            // provider, and every other name picks the non-audio one.
            if ("BookLibCategory_free_boy".equals(requestBean.pageName)
                    || "BookLibCategory_free_girl".equals(requestBean.pageName)
                    || "BookLibCategory_free_publish".equals(requestBean.pageName)) {
                dataProvider = new FreeCategoryDataProvider(requestBean);
            } else if (!"BookLibCategory_audio".equals(requestBean.pageName)) {
                dataProvider = new NonAudioCategoryDataProvider(requestBean);
            } else {
                dataProvider = new AudioCategoryDataProvider(requestBean);
            }
        }
        refreshProvider();
    }

    /**
     * Starts a load on the concrete provider type and passes the fragment's handler, so the result
     * arrives in onHandleMessage. A provider of any other type loads nothing.
     */
    private void refreshProvider() {
        if (dataProvider == null) {
            return;
        }
        if (dataProvider instanceof AudioCategoryDataProvider) {
            ((AudioCategoryDataProvider) dataProvider).loadData(handler, false);
        }  else if (dataProvider instanceof NonAudioCategoryDataProvider) {
            ((NonAudioCategoryDataProvider) dataProvider).loadData(handler, false);
        } else if (dataProvider instanceof FreeCategoryDataProvider) {
            ((FreeCategoryDataProvider) dataProvider).loadData(handler, false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void loadInBackground() {
        if (handler != null) {
            handler.sendEmptyMessage(500002);
        }
    }

    @Override
    public void onRetry() {
        // After the parent's retry handling, this restarts the load and shows the loading view;
        // with no provider yet, only the parent's handling runs.
        super.onRetry();
        if (dataProvider != null) {
            refreshProvider();
            hideErrorView();
            showLoading();
        }
    }


    @Override
    protected boolean onHandleMessage(Message msg) {
        // Codes 500000, 500001 and 11000000 are treated as load success, and 500004 and 11000001
        // as failure; any other code goes to the parent class.
        switch (msg.what) {
            case 500000:
            case 500001:
            case 11000000:
                Log.i(TAG, "handleMessageImp displayImage success");
                handleDataLoaded(msg);
                return true;

            case 500004:
            case 11000001:
                Log.i(TAG, "handleMessageImp displayImage failed");
                handleLoadFailed();
                return true;

        }
        return super.onHandleMessage(msg);
    }

    /**
     * Shows the error view only when the list is empty; cards from an earlier load stay visible,
     * and the error view stays hidden.
     */
    private void handleLoadFailed() {
        super.hideLoading();
        super.hideErrorView();
        if (adapter.getDataSize() <= 0) {
            showErrorView();
        } else {
            super.hideErrorView();
        }

    }

    @Override
    public void showErrorView() {
        super.showErrorView();
    }

    @Override
    public void hideErrorView() {
        super.hideErrorView();
    }

    /**
     * Puts the provider's current items into the adapter, or shows the no-result view when there
     * are none. Either way it finishes load-more, hides the error view and ends the loading state.
     */
    private void handleDataLoaded(Message msg) {
        if (dataProvider.getItems() != null
                && dataProvider.getItems().size() != 0) {
            adapter.setNewData(dataProvider.getItems());
            hideNoResult();
            hideErrorView();
            refreshLayout.setVisibility(View.VISIBLE);
        } else {
            showNoResult();
        }
        adapter.loadMoreComplete();
        hideErrorView();
        hideLoading();
    }
    

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the page becomes visible to the user, a shown event is built for it.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            reportPageShown();
        }
    }
}
