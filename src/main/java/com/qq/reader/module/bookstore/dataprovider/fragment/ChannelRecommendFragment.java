/*
 * Shows one bookstore channel's recommendation list. A channel provider fills the first page, and
 * an info-stream provider appends later pages on load-more; both post results to the fragment's
 * handler, where onHandleMessage picks the branch from msg.what and loadState. Tab settings and
 * extra stat data are read from the extras in onViewCreated before initImmersion and initProviders
 * run, because both depend on them. A scroll listener drives the immersive header alpha, the
 * top-view ceiling and the float-ball state in a parent NativeDynamicTabFragment. The userVisible
 * flag, kept by setUserVisibleHint, gates exposure reporting, float-ball display and header
 * updates.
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
import com.qq.reader.module.bookstore.dataprovider.bean.CommonProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.qq.reader.module.bookstore.dataprovider.provider.ChannelProvider;
import com.qq.reader.module.bookstore.dataprovider.provider.InfoStreamProvider;
import com.qq.reader.module.bookstore.dataprovider.helper.FloatViewManager;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.ExposureHelper;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.view.ChannelLoadMoreView;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves ImmersionCallback through isImmersive and getScrollAlpha, and
 * FloatViewManager.FloatDataSource through isReady and getItem.
 */
public class ChannelRecommendFragment extends BookstoreListFragment implements ImmersionCallback, FloatViewManager.FloatDataSource {
    /**
     * Stays null unless the extras hold a ChannelTabInfo under "channel_tab_info", so most paths
     * that read it check for null first.
     */
    private ChannelTabInfo channelTabInfo;

    /**
     * 频道接口持有
     */
    private ChannelProvider channelProvider;
    /**
     * 信息流接口持有
     */
    private InfoStreamProvider commonProvider;

    /**
     * Written only by setUserVisibleHint; until then the tab counts as hidden, so exposure
     * reports, float-ball showing and the header alpha push in onImmersionReady are held back.
     */
    private boolean userVisible = false;

    /**
     * Sum of dy values while scrolling keeps one direction; it is reset to 0 on a direction change
     * and passed through handleTopViewCeiling, whose return value replaces it.
     */
    private int accumulatedScrollY = 0;

    /**
     * The previous non-zero-event dy, kept only to tell whether the current scroll continues in
     * the same direction.
     */
    private int lastScrollDy = 0;

    /**
     * JSON text from the "URL_DATA_EXT" extra; initProviders copies it into the channel request's
     * stat info and then clears it to "".
     */
    private String dataExtUrl;

    /**
     * Header background alpha: 1.0 by default, 0.0 when the tab is immersive, then recomputed on
     * every scroll; getStatusBarMode switches mode below 0.2.
     */
    private float immersionAlpha = 1.0f;

    /**
     * Set only on Cofree ROMs when the parent is a NativeDynamicTabFragment; otherwise it stays
     * null and the show/hide branch in onHandleMessage is skipped.
     */
    private FloatViewManager  floatballHelper;
    /**
     * Float-ball item taken from the channel response after a successful first page; isReady and
     * getItem expose it to the float helper.
     */
    private DataItemBean flotballItem;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final HashMap extras = getExtras();
        if (extras != null) {
            final Object info = extras.get("channel_tab_info");
            // The instanceof test also rejects a null value, leaving channelTabInfo unset.
            if (info instanceof ChannelTabInfo){
                channelTabInfo = (ChannelTabInfo) info;
            }
            dataExtUrl = (String) extras.get("URL_DATA_EXT");
        }
        // Immersion setup runs first so the scroll and pull listeners exist before initProviders
        // starts the first load.
        initImmersion();
        initProviders();
    }

    /**
     * Reapplies padding with the current isImmersive result, which also requires a Cofree ROM.
     */
    public void updateImmersivePadding() {
        if (contentView != null && refreshLayout != null) {
            ChannelTabInfoManager.applyImmersivePadding(contentView, refreshLayout, getParentFragment(), getContext(), isImmersive());
        }
    }

    private void initImmersion(){
        if (channelTabInfo != null) {
            // Here padding follows the tab's own flag directly, without the Cofree check that
            // isImmersive adds.
            ChannelTabInfoManager.applyImmersivePadding(contentView, refreshLayout, getParentFragment(), getContext(), channelTabInfo.isImmersion());
        }
        if(isImmersive()){
            immersionAlpha = 0.0f;
            // Posting defers onImmersionReady until the recycler view's queued work has run, so
            // the transparent alpha is pushed to the parent after setup.
            recyclerView.post(()->onImmersionReady());
        }
        if (RomUtils.isCofree() && getParentFragment() instanceof NativeDynamicTabFragment) {
            floatballHelper = ((NativeDynamicTabFragment)getParentFragment()).getFloatHelper();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports (0, 0) after layout changes; ignoring it keeps those events
                // out of alpha and scroll-distance tracking.
                if (dx == 0 && dy == 0) {
                    return;
                }
                // The floating audio window is told about every real scroll, even when tab info or
                // parent are missing.
                FloatWindowRegistry.getInstance().onSlide(getActivity(),dy);
                if(channelTabInfo == null || getParentFragment() == null) {
                    return;
                }
                // 沉浸式背景alpha设置
                if(isImmersive()){
                    immersionAlpha = ChannelTabInfoManager.updateBackgroundAlphaByList(recyclerView, getParentFragment(), adapter, immersionAlpha);
                    if(getParentFragment() instanceof NativeDynamicTabFragment){
                        ((NativeDynamicTabFragment)getParentFragment()).refreshFloatLayout(false);
                    }
                }
                // 滚动距离累加， 注意重置条件
                if (((dy > 0 && lastScrollDy > 0) || (dy < 0 && lastScrollDy < 0))) {
                    accumulatedScrollY += dy;
                    accumulatedScrollY = ChannelTabInfoManager.handleTopViewCeiling(getParentFragment(), accumulatedScrollY);
                } else {
                    accumulatedScrollY = 0;
                }
                lastScrollDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MonitorHelper.onRecyclerScrollState(getPageTag() + "_RecyclerView", newState);
                // Lets the parent react to drag, settle and idle states of this list.
                dispatchScrollState(recyclerView, newState);
                if (RomUtils.isCofree()) {
                    FloatViewManager.applyState(floatballHelper, newState, getItem());
                }
                // Image loading pauses while the list is being dragged or is settling, and resumes
                // when the list comes to rest.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        ImageLoaderUtil.pauseLoading(getActivity());
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        ImageLoaderUtil.resumeLoading(getActivity());
                        break;
                    default:
                        break;
                }
            }
        });
        refreshLayout.addOnPullListener(this::onRefreshRequested);
    }

    private void onImmersionReady() {
        if (getParentFragment() instanceof NativeDynamicTabFragment) {
            // Only the visible tab may change the shared parent header, so hidden tabs do not
            // overwrite its alpha.
            if(userVisible){
                ((NativeDynamicTabFragment) getParentFragment()).refreshFloatLayout(false);
                ((NativeDynamicTabFragment) getParentFragment()).setHeaderBackgroundAlpha(immersionAlpha);
            }
        }
    }

    private void onRefreshRequested(){
        if(getParentFragment() == null) {
            return;
        }
        // Header alpha is recalculated on pull only for immersive tabs whose content is not
        // already at a zero top offset.
        if(isImmersive() && !isContentTopOffsetZero()) {
            ChannelTabInfoManager.updateBackgroundAlphaByHeader(getStatusBarMode(), refreshLayout, getParentFragment());
        }
        ChannelTabInfoManager.handleRefreshTopViewCeiling(getParentFragment(), refreshLayout);
    }

    private void initProviders() {
        // The null guards keep existing providers if the view is created again; only the
        // first-page load below runs every time.
        if (channelProvider == null) {
            final ChannelProviderRequestBean providerRequestBean = new ChannelProviderRequestBean();
            if (channelTabInfo != null) {
                providerRequestBean.actionId = channelTabInfo.getId();
                providerRequestBean.type = channelTabInfo.getType();
                // Stays empty when there is no ext JSON or it fails to parse.
                String pushId = "";
                if (!TextUtils.isEmpty(dataExtUrl)){
                    try {
                        pushId = new JSONObject(dataExtUrl).optString("push_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                providerRequestBean.mStatPageInfo = new StatPageInfo("jingxuan");
                providerRequestBean.mStatPageInfo.setExtInfo(dataExtUrl);
                providerRequestBean.mStatPageInfo.setPushId(pushId);
                // Cleared after use so the push data is attached to one request bean only.
                dataExtUrl = "";
                providerRequestBean.sex = channelTabInfo.getSex();
                try {
                    providerRequestBean.mPageId = String.valueOf(channelTabInfo.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without tab info the provider is still built, with a request bean left at its
                // defaults.
                Log.e("ReaderRecommendProvider", "initProvider: mChannelTabInfo 为空 !!!");
            }
            channelProvider = new ChannelProvider(providerRequestBean, true);
        }

        if (commonProvider == null){
            CommonProviderRequestBean requestBean = new CommonProviderRequestBean();
            requestBean.mStatPageInfo = new StatPageInfo("jingxuan");
            // If channelTabInfo is null the first getter throws a NullPointerException, which is
            // caught, so the bean keeps its defaults.
            try {
                requestBean.sex = channelTabInfo.getSex();
                requestBean.mPageId = String.valueOf(channelTabInfo.getId());
                requestBean.tabType = channelTabInfo.getType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            commonProvider = new InfoStreamProvider(requestBean);
        }
        // Starts the first channel page; the result arrives as a handler message.
        channelProvider.loadNextPage(getActivity(), handler, false);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        if (adapter != null) {
            // Items are paused before the list is reloaded with fresh channel data.
            adapter.pauseItems();
        }
        channelProvider.loadNextPage(getActivity(), handler, false);
        // Resets the info stream's index so load-more begins again from its start after a refresh.
        commonProvider.resetIndex();
    }

    @Override
    public void onReload() {
        super.onReload();
        if (handler == null || channelProvider == null || refreshLayout == null || recyclerView == null ||adapter == null) {
            return;
        }

        // Scrolls to the first position after the adapter's headers, then shows the refresh
        // indicator.
        recyclerView.smoothScrollToPosition(adapter.getHeaderLayoutCount());
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (handler == null || channelProvider == null || refreshLayout == null || recyclerView == null ||adapter == null) {
            return;
        }
        adapter.refreshQItems();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // Every page after the first comes from the info-stream provider.
        commonProvider.loadNextPage(handler);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // Returning false leaves the message unhandled when any required object is missing.
        if (adapter == null || channelProvider == null || commonProvider == null){
            return false;
        }
        // Runs for every message past the guard, unknown codes included.
        refreshLayout.setRefreshing(false);
        switch (msg.what) {
            // Success code: loadState 0 or 1 replaces the list with channel data (1 also dismisses
            // the feed tip), 2 appends an info-stream page.
            case 11000000: {
                switch (loadState){
                    case 0:
                    case 1:
                        if (loadState == 1) {
                            BookstoreViewUtils.dismissFeedTip();
                        }
                        Log.i("ReaderRecommendProvider", "handleMessageImp: 频道数据是否缓存：" + channelProvider.isCached());
                        ExposureHelper.reportExposure(recyclerView, channelProvider, userVisible, false);
                        List<BaseDataItem> channelDataSource = channelProvider.getItems();
                        if (channelDataSource != null && channelDataSource.size() > 0) {
                            adapter.setNewData(channelDataSource);
                            checkNoMoreData(true);
                            if (RomUtils.isCofree()) {
                                final ChannelProviderResponseBean responseBean = channelProvider.getResponse();
                                flotballItem = responseBean.getFloatball();
                                if (floatballHelper != null && userVisible) {
                                    // The float ball is shown only when its item has an image,
                                    // otherwise hidden.
                                    if (isReady()) {
                                        floatballHelper.show(getItem());
                                    } else {
                                        floatballHelper.hide();
                                    }
                                }
                            }
                        } else {
                            // An empty first page shows the error view and sets the channel
                            // provider's expire time to 0.
                            showErrorView();
                            channelProvider.setExpireTime(0L);
                        }
                        hideLoadingView();
                        break;
                    case 2:
                        Log.i("ReaderRecommendProvider", "handleMessageImp: 信息流数据是否缓存：" + commonProvider.isCached());
                        ExposureHelper.reportExposure(recyclerView, commonProvider, userVisible, false);
                        List<BaseDataItem> dataSource = commonProvider.getItems();
                        // A null page adds nothing, but the end-of-data check below still runs.
                        if (dataSource != null){
                            adapter.addData(dataSource);
                        }
                        // Marks load-more complete only if checkNoMoreData did not already show
                        // the end footer.
                        if (!checkNoMoreData(false)) {
                            adapter.loadMoreComplete();
                        }
                        break;
                    default:
                        hideLoadingView();
                        break;
                }
                Log.d("ReaderRecommendProvider", "handleMessageImp:  打印DataProvider数据: " + channelProvider.getRawData());
                return true;
            }
            // Failure code: for first-page states the error view appears only if the adapter is
            // empty; during load-more an offline device gets a retryable failure, while an online
            // one gets the end footer.
            case 11000001: {
                Log.e("ReaderRecommendProvider", "handleMessageImp: load failure");
                if (loadState != 2) {
                    hideLoadingView();
                    if (adapter.getDataSize() <= 0) {
                        showErrorView();
                    } else {
                        hideErrorView();
                    }
                } else {
                    if (!NetworkUtil.isNetworkAvailable()){
                        adapter.loadMoreFail();
                    } else {
                        showFooter();
                    }
                }
                return true;
            }

            default:
                break;
        }
        return false;
    }

    /**
     * Returns true and shows the footer when no more data follows. First page: ends when the
     * channel response has no next page. Later pages: ends unless the info stream returned items
     * and its response has a next page; an empty page with hasNext true still ends. A null channel
     * response returns false in both cases.
     */
    private boolean checkNoMoreData(boolean isFirst) {
        if (channelProvider == null || commonProvider == null || adapter == null){
            return false;
        }
        final ChannelProviderResponseBean bean = channelProvider.getResponse();
        if (bean == null){
            return false;
        }
        if (isFirst) {
            if (bean.isHasNext()){
                return false;
            }
        } else {
            final List<BaseDataItem> dataItems = commonProvider.getItems();
            final ChannelProviderResponseBean response = commonProvider.getResponse();
            if (dataItems != null && dataItems.size() > 0 && response != null && response.isHasNext()){
                return false;
            }
        }

        showFooter();
        return true;
    }

    /**
     * Footer text prefers the info-stream footer and falls back to the channel footer only when
     * the info-stream response exists but its footer is empty; otherwise the default end string is
     * used.
     */
    public void showFooter(){
        adapter.loadMoreEnd();
        String footer = "";
        if (commonProvider != null && commonProvider.getResponse() != null) {
            footer = commonProvider.getResponse().getFooter();
            if (TextUtils.isEmpty(footer) && channelProvider != null && channelProvider.getResponse() != null) {
                footer = channelProvider.getResponse().getFooter();
            }
        }
        if (!TextUtils.isEmpty(footer)){
            loadMoreView.setLoadMoreText(footer);
        } else {
            loadMoreView.setLoadMoreText(Utility.getStringById(R.string.load_more_status_end));
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (channelProvider != null) {
            // With default tab info in use, the reload waits for the parent's tab-info callback;
            // success and failure both trigger the same reload.
            if (ChannelTabInfoManager.useDefaultTabInfo){
                ChannelTabInfoManager.setFragmentCallback(getParentFragment(), new ChannelTabInfoManager.ChannelTabCallback() {
                    @Override
                    public void onLoaded(String jsonStr) {
                        channelProvider.loadNextPage(getActivity(), handler, false);
                        hideErrorView();
                        showLoadingView();
                    }

                    @Override
                    public void onFailed() {
                        channelProvider.loadNextPage(getActivity(), handler, false);
                        hideErrorView();
                        showLoadingView();
                    }
                });
            } else {
                channelProvider.loadNextPage(getActivity(), handler, false);
                hideErrorView();
                showLoadingView();
            }
        }
    }

    @Override
    public ListAdapter2 createLoadMoreView() {
        return new ChannelLoadMoreView();
    }

    @Override
    public void onDestroy() {
        // Unregisters the channel provider from the data loader and pauses items before the base
        // fragment is torn down.
        ReaderDataLoader.getInstance().unReceiveData(channelProvider);
        if (adapter != null) {
            adapter.pauseItems();
        }
        super.onDestroy();
    }

    public int getStatusBarMode(){
        // Mode 1 when the header is nearly transparent, e.g. alpha 0.1 gives 1 and 0.5 gives 0.
        return immersionAlpha < 0.2f? 1 : 0;
    }

    @Override
    public float getScrollAlpha() {
        return immersionAlpha;
    }

    @Override
    public boolean isImmersive() {
        // Immersive only on Cofree ROMs and only for tabs whose info sets the immersion flag.
        if(RomUtils.isCofree()) {
            if(channelTabInfo == null) {
                return false;
            }
            return channelTabInfo.isImmersion();
        }
        return false;
    }


    private void dispatchScrollState(RecyclerView mRecyclerView, int newState) {
        if (getParentFragment() != null){
            if (getParentFragment() instanceof NativeDynamicTabFragment) {
                ((NativeDynamicTabFragment) getParentFragment()).handleListScroll(mRecyclerView, newState);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored first, so the exposure report below and later handler messages use the new
        // visibility.
        userVisible = isVisibleToUser;
        Log.d("ReaderRecommendProvider", "setUserVisibleHint: isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ExposureHelper.reportExposure(recyclerView, channelProvider,userVisible, true);
        // Hiding pauses the items; showing resumes them and refreshes the Q items.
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

    @Override
    public boolean isReady() {
        // Ready only when FloatViewManager.hasImage accepts the current float-ball item.
        return FloatViewManager.hasImage(flotballItem);
    }

    @Override
    public DataItemBean getItem() {
        return flotballItem;
    }

    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private String getPageTag() {
        // Prefix for the recycler view's monitor key in onScrollStateChanged.
        return "ReaderRecommendProviderFragment";
    }
}
