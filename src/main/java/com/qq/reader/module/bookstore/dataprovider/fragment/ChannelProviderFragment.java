/*
 * Shows one bookstore channel as a paged list fed by a ChannelProvider and keeps the parent tab
 * fragment in step with it. onViewCreated reads the channel info and extra data from the extras,
 * wires the views, then builds the provider once and asks for the first page. Results come back on
 * the handler, and onHandleMessage uses loadState to replace the adapter data, append to it or
 * show errors. Scroll events drive the header alpha (scrollRatio), the top-view ceiling and the
 * parent's scroll-state handling. The float ball comes from each non-empty first page and is shown
 * through the parent's FloatViewManager, and userVisible decides whether it shows and whether the
 * parent header is synced.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.common.monitor.v1.MonitorEvent.StatPageInfo;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.callback.ImmersionCallback;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.qq.reader.module.bookstore.dataprovider.provider.ChannelProvider;
import com.qq.reader.module.bookstore.dataprovider.helper.FloatViewManager;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.ExposureHelper;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.view.ChannelLoadMoreView;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelProviderFragment extends BookstoreListFragment implements ImmersionCallback, FloatViewManager.FloatDataSource, BaseMultiItemAdapter.ListStateCallback {

    /**
     * Created once in initDataProvider and reused by refresh, retry and load-more; onReload,
     * onVisible, onRetry and onHandleMessage do nothing while it is null.
     */
    private ChannelProvider dataProvider;
    private ChannelTabInfo channelTabInfo;
    private StatPageInfo statPageInfo;
    /**
     * Set by setUserVisibleHint, or forced true for two-page channels in setupViews; it gates
     * float-ball display and parent header sync, and is passed on to exposure reports and
     * markTabExposed.
     */
    private boolean userVisible = false;
    /**
     * Sum of consecutive same-direction scroll deltas; it is reset to 0 on any change of
     * direction, and handleTopViewCeiling may rewrite it.
     */
    private int accumulatedScroll = 0;
    /**
     * Previous non-zero dy, used only to detect a change of direction.
     */
    private int lastScrollDy = 0;
    /**
     * Header background alpha from 0 to 1: it starts at 1, is set to 0 for immersive channels and
     * is then recomputed on each list scroll.
     */
    private float scrollRatio = 1.0f;
    /**
     * Passed to the ChannelProvider when it is built and also suppresses the ShownEvent report, so
     * it must be set before onViewCreated to reach the provider.
     */
    private boolean statDisabled = false;
    private FloatViewManager floatBallHelper;
    /**
     * Float-ball data from the latest non-empty first page; it backs isReady and getItem for
     * FloatViewManager and is null until such a page loads.
     */
    private DataItemBean floatBall;
    /**
     * Raw URL_DATA_EXT string, attached to the stat info and parsed for push_id once when the
     * provider is built, then cleared to empty.
     */
    private String extData;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // Extras are optional; without a ChannelTabInfo, setupViews wires nothing and the provider
        // is built from an empty request.
        HashMap arguments = getExtras();
        if (arguments != null) {
            Object channel = arguments.get("channel_tab_info");
            if (channel instanceof ChannelTabInfo) {
                channelTabInfo = (ChannelTabInfo) channel;
            }
            extData = (String) arguments.get("URL_DATA_EXT");
        }
        setupViews();
        initDataProvider();
    }

    private void setupViews() {
        // Any missing piece skips all wiring, including the scroll listener and the pull listener.
        if (channelTabInfo == null || refreshLayout == null || recyclerView == null) return;
        // 是两层页面频道
        if (channelTabInfo.isTwoPage()) {
            // A two-page channel has no pull-to-refresh and is treated as visible from the start.
            refreshLayout.setRefreshEnabled(false);
            userVisible = true;
        } else { // 是一层页面频道
            ChannelTabInfoManager.applyImmersivePadding(contentView, refreshLayout, getParentFragment(), getContext(), isImmersive());
            // The key joins class name and channel id, so each channel keeps its own last-refresh
            // time.
            refreshLayout.setPullRefreshTimeSaveKey(getClass().getName() + channelTabInfo.getId());
        }
        // 当前是沉浸式的情况
        if (isImmersive()) {
            // Immersive pages start with a transparent header (ratio 0); the parent sync is posted
            // to a later main-thread pass and does nothing unless the parent is a
            // NativeDynamicTabFragment and the page is visible.
            scrollRatio = 0.0f;
            recyclerView.post(this::syncParentState);
        }
        if (getParentFragment() instanceof NativeDynamicTabFragment) {
            floatBallHelper = ((NativeDynamicTabFragment) getParentFragment()).getFloatHelper();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("ReaderChannelProvider", "onScrolled: dx = " + dx + " dy = " + dy);
                // RecyclerView also calls onScrolled with 0,0 after a layout change; those calls
                // are ignored.
                if (dx == 0 && dy == 0) return;
                FloatWindowRegistry.getInstance().onSlide(getActivity(), dy);
                if (channelTabInfo == null || getParentFragment() == null) return;
                if (isImmersive()) {
                    // The new ratio is worked out from the list position and the previous ratio,
                    // then kept for getScrollAlpha and getBarState.
                    scrollRatio = ChannelTabInfoManager.updateBackgroundAlphaByList(recyclerView, getParentFragment(), adapter, scrollRatio);
                    if (getParentFragment() instanceof NativeDynamicTabFragment) {
                        ((NativeDynamicTabFragment) getParentFragment()).refreshFloatLayout(false);
                    }
                }
                // A dy is added only when its sign matches the previous one; for dy 10, 15, -5 the
                // 10 follows 0 and resets the total to 0, the 15 makes it 15 before
                // handleTopViewCeiling, and the -5 resets it to 0, so the first event of each run
                // is not counted.
                if ((dy > 0 && lastScrollDy > 0) || (dy < 0 && lastScrollDy < 0)) {
                    accumulatedScroll += dy;
                    accumulatedScroll = ChannelTabInfoManager.handleTopViewCeiling(getParentFragment(), accumulatedScroll);
                } else {
                    accumulatedScroll = 0;
                }
                lastScrollDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MonitorHelper.onRecyclerScrollState(getStatTag() + "_RecyclerView", newState);

                dispatchScrollState(recyclerView, newState);
                // The float ball follows every scroll state change; floatBallHelper and getItem()
                // may still be null here.
                FloatViewManager.applyState(floatBallHelper, newState, getItem());
                switch (newState) {
                    // Image loading is resumed while idle and paused during drag or fling.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoaderUtil.resumeLoading(getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoaderUtil.pauseLoading(getContext());
                        break;
                    default:
                        break;
                }
            }
        });
        // Pull events go to onPullRefresh, which adjusts header alpha and the top-view ceiling
        // while the header is pulled.
        refreshLayout.addOnPullListener(this::onPullRefresh);
    }

    /**
     * Pushes a float layout refresh and the current scrollRatio into the parent's header, only for
     * a NativeDynamicTabFragment parent while this page is visible.
     */
    private void syncParentState() {
        if (!(getParentFragment() instanceof NativeDynamicTabFragment) || !userVisible) {
            return;
        }
        ((NativeDynamicTabFragment) getParentFragment()).refreshFloatLayout(false);
        ((NativeDynamicTabFragment) getParentFragment()).setHeaderBackgroundAlpha(scrollRatio);
    }

    // 下拉刷新的时候计算
    private void onPullRefresh() {
        // 父接口为空
        if (getParentFragment() == null) return;
        //  沉浸式的情况
        if (isImmersive() && !isContentTopOffsetZero()) {
            // Header alpha follows the pull only for immersive pages whose content top offset is
            // not zero; getBarState supplies 1 or 0 from scrollRatio.
            ChannelTabInfoManager.updateBackgroundAlphaByHeader(getBarState(), refreshLayout, getParentFragment());
        }
        ChannelTabInfoManager.handleRefreshTopViewCeiling(getParentFragment(), refreshLayout);
    }

    /**
     * The request is built only on the first call; every call, including the first, then reloads
     * the first page through the same provider.
     */
    private void initDataProvider() {
        if (dataProvider == null) {
            ChannelProviderRequestBean requestBean = new ChannelProviderRequestBean();
            if (channelTabInfo != null) {
                requestBean.actionId = channelTabInfo.getId();
                requestBean.type = channelTabInfo.getType();
                requestBean.extra = channelTabInfo.getExtra();
                requestBean.bookId = channelTabInfo.getBookId();
                requestBean.sex = channelTabInfo.getSex();
                String pushId = "";
                // push_id is read from extData as JSON; empty or malformed data, or a missing key,
                // leaves pushId empty, and a parse error is only printed.
                if (!TextUtils.isEmpty(extData)) {
                    try {
                        pushId = new JSONObject(extData).optString("push_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Two-page channels report under page_second_ plus the channel type, all others
                // under one fixed page name.
                if (channelTabInfo.isTwoPage()) {
                    statPageInfo = new StatPageInfo("page_second_" + channelTabInfo.getType());
                } else {
                    statPageInfo = new StatPageInfo("jingxuan");
                }
                statPageInfo.setExtInfo(extData);
                statPageInfo.setPushId(pushId);
                extData = "";
                requestBean.mStatPageInfo = statPageInfo;

                try {
                    requestBean.mPageId = String.valueOf(channelTabInfo.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ReaderChannelProvider", "initProvider: mChannelTabInfo 为空 !!!");
            }

            // statDisabled is read only here, so later setStatDisabled calls do not reach the
            // provider.
            dataProvider = new ChannelProvider(requestBean, false, statDisabled);
        }

        // Results arrive on handler and are processed by onHandleMessage.
        dataProvider.reloadFirstPage(getActivity(), handler, false);
    }


    public void refreshImmersivePadding() {
        // Re-applies immersive padding to contentView and refreshLayout; skipped until both views
        // exist.
        if (contentView == null || refreshLayout == null) return;
        ChannelTabInfoManager.applyImmersivePadding(contentView, refreshLayout, getParentFragment(), getContext(), isImmersive());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (adapter != null) {
            // Current items are paused before the reload; the new first page replaces them in
            // onHandleMessage.
            adapter.pauseItems();
        }
        dataProvider.reloadFirstPage(getActivity(), handler, false);
    }

    @Override
    public void onReload() {
        super.onReload();
        if (handler == null
                || dataProvider == null
                || refreshLayout == null
                || recyclerView == null || adapter == null) return;
        // Scrolls to the first data row after any header views and shows the refresh indicator;
        // nothing happens unless handler, provider and views all exist.
        recyclerView.smoothScrollToPosition(adapter.getHeaderLayoutCount());
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (handler == null
                || dataProvider == null
                || refreshLayout == null
                || recyclerView == null || adapter == null) return;
        // Re-runs refreshQItems each time the page becomes visible, under the same guard as
        // onReload.
        adapter.refreshQItems();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        dataProvider.loadNextPage(getActivity(), handler, true);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // Every message returns false until both the provider and the adapter exist.
        if (dataProvider == null || adapter == null) return false;
        switch (msg.what) {
            // Data message: loadState 0 or 1 replaces the list, 2 appends to it, and any other
            // state only hides the loading view.
            case 11000000:
                Log.i("ReaderChannelProvider", "handleMessageImp: 频道数据是否缓存：" + dataProvider.isCached());
                switch (loadState) {
                    // State 1 dismisses the feed tip and then falls through into the state 0
                    // handling.
                    case 1:
                        BookstoreViewUtils.dismissFeedTip();
                    case 0: {
                        ExposureHelper.reportExposure(recyclerView, dataProvider, userVisible, false);
                        List<BaseDataItem> items = dataProvider.getItems();
                        // An empty first page shows the error view and sets the provider's expiry
                        // time to 0.
                        if (items == null || items.size() <= 0) {
                            showErrorView();
                            dataProvider.setExpireTime(0L);
                        } else {
                            adapter.setNewData(items);
                            refreshLayout.setRefreshing(false);
                            updateFooter();
                            // The float ball is taken from every non-empty first page; with a
                            // helper and a visible page it is shown if it has an image and hidden
                            // otherwise, and a hidden page leaves it untouched.
                            floatBall = dataProvider.getResponse().getFloatball();
                            if (floatBallHelper != null && userVisible) {
                                if (isReady()) {
                                    floatBallHelper.show(getItem());
                                } else {
                                    floatBallHelper.hide();
                                }
                            }
                            // One ShownEvent is reported per non-empty first page unless stats are
                            // disabled.
                            if (!statDisabled) {
                                new ShownEvent.ShownEventBuilder(statPageInfo).build().report();
                            }
                        }
                        // Runs for both empty and non-empty first pages.
                        hideLoadingView();
                    }
                    break;
                    case 2: {
                        ExposureHelper.reportExposure(recyclerView, dataProvider, userVisible, false);
                        List<BaseDataItem> items = dataProvider.getItems();
                        if (items != null) {
                            // A null page adds nothing, but the footer is still updated.
                            adapter.addData(items);
                        }
                        // A false result means more pages exist, so loadMoreComplete makes the
                        // list ready for the next load; otherwise updateFooter has already ended
                        // load-more.
                        if (!updateFooter()) {
                            adapter.loadMoreComplete();
                        }
                    }
                    break;
                    default:
                        hideLoadingView();
                }
                Log.d("ReaderChannelProvider", "handleMessageImp:  打印DataProvider数据: " + dataProvider.getRawData());
                return true;
            case 11000001:
                Log.e("ReaderChannelProvider", "handleMessageImp: load failure");
                // A failure outside state 2 shows the error view only when the adapter holds no
                // data, so earlier content stays on screen.
                if (loadState != 2) {
                    hideLoadingView();
                    if (adapter.getDataSize() <= 0) {
                        showErrorView();
                    } else {
                        hideErrorView();
                    }
                } else {
                    // A failure during load-more gives loadMoreFail when there is no network and
                    // loadMoreEnd otherwise.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        adapter.loadMoreFail();
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
                return true;
            default:
                return false;
        }
    }


    /**
     * Returns false and changes nothing while the provider has items and the response says
     * hasNext; otherwise it ends load-more, sets the footer to the response footer or the default
     * end string (left unchanged when the response is null) and returns true.
     */
    private boolean updateFooter() {
        if (dataProvider == null || adapter == null) return false;
        List<BaseDataItem> dataItems = dataProvider.getItems();
        ChannelProviderResponseBean bean = dataProvider.getResponse();

        if (dataItems != null && dataItems.size() > 0 && bean != null && bean.isHasNext()) {
            return false;
        } else {
            adapter.loadMoreEnd();
            if (bean != null) {
                String footer = bean.getFooter();
                if (!TextUtils.isEmpty(footer)) {
                    loadMoreView.setLoadMoreText(footer);
                } else {
                    loadMoreView.setLoadMoreText(Utility.getStringById(R.string.load_more_status_end));
                }

            }

        }

        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (dataProvider == null) return;
        // With default tab info in use, the reload waits for the parent's tab callback, and the
        // loaded and failed paths do the same reload.
        if (ChannelTabInfoManager.useDefaultTabInfo) {
            ChannelTabInfoManager.setFragmentCallback(getParentFragment(), new ChannelTabInfoManager.ChannelTabCallback() {
                @Override
                public void onLoaded(String url) {
                    dataProvider.reloadFirstPage(getActivity(), handler, false);
                    hideErrorView();
                    showLoadingView();
                }

                @Override
                public void onFailed() {
                    dataProvider.reloadFirstPage(getActivity(), handler, false);
                    hideErrorView();
                    showLoadingView();
                }
            });
        } else {
            dataProvider.reloadFirstPage(getActivity(), handler, false);
            hideErrorView();
            showLoadingView();
        }
    }


    @Override
    public ListAdapter2 createLoadMoreView() {
        return new ChannelLoadMoreView();
    }

    @Override
    public void onDestroy() {
        // The provider is unregistered from ReaderDataLoader and the items are paused before the
        // base teardown.
        ReaderDataLoader.getInstance().unReceiveData(dataProvider);
        if (adapter != null) {
            adapter.pauseItems();
        }
        super.onDestroy();
    }

    @Override
    public void hideErrorView() {
        super.hideErrorView();
        // The error view is mirrored to the parent: showing marks this channel id together with
        // the current visibility, and hiding unmarks it.
        if (getParentFragment() instanceof NativeDynamicTabFragment && channelTabInfo != null) {
            ((NativeDynamicTabFragment) getParentFragment()).unmarkTabExposed(channelTabInfo.getId());
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        if (getParentFragment() instanceof NativeDynamicTabFragment && channelTabInfo != null) {
            ((NativeDynamicTabFragment) getParentFragment()).markTabExposed(channelTabInfo.getId(), userVisible);
        }
    }


    public int getBarState() {
        // For example, a ratio of 0.1 gives 1 and 0.5 gives 0; an immersive page just set up
        // (ratio 0) gives 1.
        return scrollRatio < 0.2F ? 1 : 0;
    }

    @Override
    public float getScrollAlpha() {
        return scrollRatio;
    }

    @Override
    public boolean isImmersive() {
        // Immersive only when the ROM supports it and the channel asks for it; false when there is
        // no channel info.
        if (RomUtils.isImmersionSupported()) {
            if (channelTabInfo == null) return false;
            return channelTabInfo.isImmersion();
        } else {
            return false;
        }
    }

    private void dispatchScrollState(RecyclerView recyclerView, int state) {
        // Only a NativeDynamicTabFragment parent receives scroll states; other or missing parents
        // get nothing.
        if (getParentFragment() == null) {
            return;
        }
        if (!(getParentFragment() instanceof NativeDynamicTabFragment)) {
            return;
        }
        ((NativeDynamicTabFragment) getParentFragment()).handleListScroll(recyclerView, state);
    }


    public void setStatDisabled(boolean statDisabled) {
        this.statDisabled = statDisabled;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The flag is updated first; this exposure report gets the new value and true as its last
        // argument, unlike the load-time reports.
        userVisible = isVisibleToUser;
        Log.d("ReaderChannelProvider", "setUserVisibleHint: isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ExposureHelper.reportExposure(recyclerView, dataProvider, isVisibleToUser, true);
        // Hidden pages pause adapter items, and visible ones resume and refresh them.
        if (!isVisibleToUser) {
            if (adapter != null) {
                adapter.pauseItems();
            }
        } else {
            if (adapter != null) {
                adapter.resumeItems();
                adapter.refreshQItems();
            }
        }
    }


    private String getStatTag() {
        return "ReaderChannelProviderFragment";
    }

    @Override
    public boolean isReady() {
        // True only when the current float ball has an image according to FloatViewManager; false
        // while floatBall is still null.
        return FloatViewManager.hasImage(floatBall);
    }

    @Override
    public DataItemBean getItem() {
        return floatBall;
    }


}
