/*
 * Shows one bookstore channel as a paged list. onViewCreated reads the tab info and the
 * URL_DATA_EXT string from the fragment extras, attaches the scroll and pull listeners, builds a
 * ChannelProvider and starts the first load, then registers broadcast receivers that onDestroyView
 * unregisters again. Every load is given the inherited handler, and onHandleMessage turns the
 * resulting messages into adapter updates according to loadState: 0 and 1 replace the list, 2
 * appends to it. The float ball bean from the latest non-empty response is kept in dataItem and
 * handed to FloatViewManager through isReady and getItem. Login, logout, VIP and daily-ticket
 * broadcasts only touch the first VipWelfareItem in the adapter.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.action.ChannelBroadcastActions;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderRequestBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelProviderResponseBean;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.qq.reader.module.bookstore.dataprovider.provider.ChannelProvider;
import com.qq.reader.module.bookstore.dataprovider.dataitem.VipWelfareItem;
import com.qq.reader.module.bookstore.dataprovider.helper.FloatViewManager;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.ExposureHelper;
import com.qq.reader.module.bookstore.dataprovider.loader.ReaderDataLoader;
import com.qq.reader.module.bookstore.utils.BookstoreSettings;
import com.qq.reader.view.ChannelLoadMoreView;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.loadmore.ListAdapter2;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The FloatViewManager.FloatDataSource side is served by isReady and getItem, both of which read
 * the float ball bean stored by onHandleMessage.
 */
public class ChannelProviderFragment2 extends BookstoreListFragment implements FloatViewManager.FloatDataSource, BaseMultiItemAdapter.ListStateCallback {
    //当前需要显示的channel的数据信息
    private ChannelTabInfo channelTabInfo;
    /**
     * Created once by initProvider and reused afterwards; onRefresh and onLoadMore call it without
     * a null check, so they assume onViewCreated has already run.
     */
    private ChannelProvider dataProvider;
    //统计信息，注意，此对象会在初始化DataProvider的时候才会存值
    private MonitorEvent.StatPageInfo statPageInfo;
    /**
     * Set by setUserVisibleHint and forced to true for two-page tabs in initChannelViews; it gates
     * the float ball display and is passed to every exposure report and to markTabExposed.
     */
    private boolean userVisible = false;

    //浮窗控制器
    private FloatViewManager floatballHelper;
    /**
     * Float ball bean from the latest non-empty load; it stays null until then, so isReady and
     * getItem must cope with null.
     */
    private DataItemBean dataItem;
    /**
     * Sum of dy over consecutive scroll events in the same direction. For example, dy of +10, +15,
     * +20 after a stop gives 0 (the previous dy was 0), then 15, then 35, each value then passed
     * through handleTopViewCeiling.
     */
    private int scrollDistance = 0;
    /**
     * Sign of the previous non-zero dy, used to detect a change of direction, which resets
     * scrollDistance to 0.
     */
    private int lastScrollDy = 0;
    /**
     * Passed to ChannelProvider; while it is false, every non-empty first-page load reports a
     * ShownEvent.
     */
    private boolean firstLoad = false;

    //导流跳转数据
    private String urlDataExt;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Object serializableExtra;
        // A channel_tab_info value of any other type leaves channelTabInfo null, and URL_DATA_EXT
        // must be a String or absent because of the cast.
        final HashMap extras = getExtras();
        if (extras != null && (serializableExtra = extras.get("channel_tab_info")) instanceof ChannelTabInfo) {
            this.channelTabInfo = (ChannelTabInfo) serializableExtra;
        }
        if (extras != null) {
            this.urlDataExt = (String) extras.get("URL_DATA_EXT");
        }
        // urlDataExt must already be set here, because initProvider copies it into the stat page
        // info and extracts push_id from it.
        initChannelViews();
        initProvider();
        // The receivers are registered only while an activity is attached. hwLoginOutReceiver goes
        // through LocalBroadcastManager and therefore has to be unregistered through it as well,
        // as onDestroyView does.
        if (this.getActivity() != null) {
            IntentFilter intentFilter = new IntentFilter("com.qq.reader.loginok");
            this.getActivity().registerReceiver(this.loginOkReceiver, intentFilter, CommonConstant.BROADCAST_PERMISSION, null);
            IntentFilter loginOutFilter = new IntentFilter("com.qq.reader.loginout");
            this.getActivity().registerReceiver(this.loginOutReceiver, loginOutFilter, CommonConstant.BROADCAST_PERMISSION, null);
            IntentFilter vipFilter = new IntentFilter(AppConfig.openVipAction);
            this.getActivity().registerReceiver(this.dataRefreshReceiver, vipFilter, CommonConstant.BROADCAST_PERMISSION, null);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.hwLoginOutReceiver, new IntentFilter("com.qq.reader.hwloginout"));
            IntentFilter ticketFilter = new IntentFilter(ChannelBroadcastActions.REFRESH_DAYLY_TICKET);
            this.getActivity().registerReceiver(this.channelDataReceiver, ticketFilter, CommonConstant.BROADCAST_PERMISSION, null);
        }
    }

    private void initChannelViews() {
        // Without tab info or views, no listeners are attached at all.
        if (channelTabInfo == null || this.refreshLayout == null || this.recyclerView == null) {
            return;
        }
        // Two-page tabs lose pull-to-refresh and count as visible immediately. Other tabs get a
        // refresh-time key of class name plus tab id, so each channel keeps its own last-refresh
        // time.
        if (channelTabInfo.isTwoPage()) {
            this.refreshLayout.setRefreshEnabled(false);
            this.userVisible = true;
        } else {
            refreshLayout.setPullRefreshTimeSaveKey(getClass().getName() + channelTabInfo.getId());
        }

        // The float helper belongs to the parent tab fragment; under any other parent it stays
        // null, and FloatViewManager.applyState receives null.
        if (getParentFragment() instanceof NativeDynamicTabFragment) {
            floatballHelper = ((NativeDynamicTabFragment) getParentFragment()).getFloatHelper();
        }

        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("ReaderChannelProvider", "onScrolled: dx = " + dx + "" + dy);
                // Zero deltas, for example from a layout pass, change neither the floating window
                // nor the scroll tracking.
                if (dx == 0 && dy == 0) {
                    return;
                }
                // The floating window sees every non-zero dy, even when tab info or a parent is
                // missing.
                FloatWindowRegistry.getInstance().onSlide(getActivity(), dy);
                if (ChannelProviderFragment2.this.channelTabInfo == null || ChannelProviderFragment2.this.getParentFragment() == null) {
                    return;
                }
                // Only a dy with the same sign as the previous one accumulates.
                // handleTopViewCeiling receives the grandparent fragment and returns the distance
                // to keep.
                if ((dy > 0 && ChannelProviderFragment2.this.lastScrollDy > 0) || (dy < 0 && ChannelProviderFragment2.this.lastScrollDy < 0)) {
                    ChannelProviderFragment2.this.scrollDistance += dy;
                    ChannelProviderFragment2.this.scrollDistance = ChannelTabInfoManager.handleTopViewCeiling(ChannelProviderFragment2.this.getParentFragment().getParentFragment(), ChannelProviderFragment2.this.scrollDistance);
                } else {
                    ChannelProviderFragment2.this.scrollDistance = 0;
                }
                ChannelProviderFragment2.this.lastScrollDy = dy;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                notifyParentScroll(recyclerView, newState);
                FloatViewManager.applyState(floatballHelper, newState, getItem());
                // These values match RecyclerView's idle (0), dragging (1) and settling (2)
                // states, so image loading is paused while the list moves and resumed once it
                // stops.
                switch (newState) {
                    case 0:
                        ImageLoaderUtil.resumeLoading(getContext());
                        return;
                    case 1:
                        ImageLoaderUtil.pauseLoading(getContext());
                        return;
                    case 2:
                        ImageLoaderUtil.pauseLoading(getContext());
                        return;
                    default:
                        return;
                }
            }
        });
        // The pull listener loads no data itself; it only asks ChannelTabInfoManager to handle the
        // top view ceiling for the grandparent fragment.
        this.refreshLayout.addOnPullListener(() -> {
            ChannelProviderFragment2.this.refreshChannelPage();
        });
    }

    private void refreshChannelPage() {
        if (getParentFragment() == null) {
            return;
        }
        ChannelTabInfoManager.handleRefreshTopViewCeiling(
                getParentFragment().getParentFragment(), this.refreshLayout);
    }

    /**
     * The request is built only on the first call. Later calls reuse the provider and only choose
     * between reloading the first page and loading the next page.
     */
    private void initProvider() {
        if (this.dataProvider == null) {
            ChannelProviderRequestBean bean = new ChannelProviderRequestBean();
            if (channelTabInfo != null) {
                bean.actionId = channelTabInfo.getId();
                bean.type = channelTabInfo.getType();
                bean.extra = channelTabInfo.getExtra();
                bean.bookId = channelTabInfo.getBookId();
                bean.sex = channelTabInfo.getSex();
                // The stat page name is "page_second_" plus the tab type for two-page tabs and
                // "jingxuan" for all other tabs. statPageInfo is assigned only in this branch, so
                // it stays null when there is no tab info.
                if (channelTabInfo.isTwoPage()) {
                    statPageInfo = new MonitorEvent.StatPageInfo("page_second_" + channelTabInfo.getType());
                } else {
                    statPageInfo = new MonitorEvent.StatPageInfo("jingxuan");
                }
                String pushId = "";
                // optString yields an empty string when push_id is absent, and a parse failure
                // leaves pushId empty after printing the stack trace.
                if (!TextUtils.isEmpty(urlDataExt)) {
                    try {
                        pushId = new JSONObject(urlDataExt).optString("push_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                bean.mStatPageInfo = statPageInfo;
                bean.mStatPageInfo.setExtInfo(urlDataExt);
                bean.mStatPageInfo.setPushId(pushId);

                try {
                    bean.mPageId = String.valueOf(channelTabInfo.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ReaderChannelProvider", "initProvider: mChannelTabInfo 为空 !!!");
            }
            this.dataProvider = new ChannelProvider(bean, false, this.firstLoad, true);
        }
        // If a daily-ticket broadcast arrived within the last 300000 ms (5 minutes), the first
        // page is reloaded; for example, a ticket two minutes ago reloads the first page, while
        // one ten minutes ago falls through to loadNextPage.
        if (System.currentTimeMillis() - BookstoreSettings.getDayTicketTime() < 300000) {
            this.dataProvider.reloadFirstPage(getActivity(), handler, false);
        } else {
            this.dataProvider.loadNextPage(getActivity(), handler, false);
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // onRefresh uses a much shorter 5000 ms window than initProvider. A ticket at time t
        // followed by a refresh at t+3 s reloads the first page; a refresh at t+10 s calls
        // loadNextPage.
        if (BookstoreSettings.getDayTicketTime() + 5000 > System.currentTimeMillis()) {
            this.dataProvider.reloadFirstPage(getActivity(), this.handler, false);
        } else {
            this.dataProvider.loadNextPage(getActivity(), this.handler, false);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        if (this.handler == null || this.dataProvider == null || this.refreshLayout == null || this.recyclerView == null || this.adapter == null) {
            return;
        }
        // Scrolls to the first item after the headers and shows the refresh indicator; no load is
        // started here directly.
        this.recyclerView.smoothScrollToPosition(this.adapter.getHeaderLayoutCount());
        this.refreshLayout.setRefreshing(true);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (this.handler == null || this.dataProvider == null || this.refreshLayout == null || this.recyclerView == null || this.adapter == null) {
            return;
        }
        this.adapter.refreshQItems();
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // The third argument is true only here, which separates a load-more request from the
        // first-page loads that pass false.
        this.dataProvider.loadNextPage(getActivity(), this.handler, true);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        // Messages are left unhandled (false is returned) until both the provider and the adapter
        // exist.
        if (this.dataProvider == null || this.adapter == null) {
            return false;
        }
        switch (msg.what) {
            case 11000000:
                Log.i("ReaderChannelProvider", "handleMessageImp: 频道数据是否缓存：" + this.dataProvider.isCached());
                // loadState comes from the base class: states 0 and 1 replace the list, state 2
                // appends, and any other state only hides the loading view.
                switch (loadState) {
                    case 0:
                    case 1:
                        if (loadState == 1) {
                            BookstoreViewUtils.dismissFeedTip();
                        }
                        ExposureHelper.reportExposure(this.recyclerView, this.dataProvider, this.userVisible, false);
                        List<BaseDataItem> items = this.dataProvider.getItems();
                        // A non-empty result replaces the data and stops refreshing. An empty
                        // result shows the error view and sets the provider's expire time to 0.
                        if (items != null && items.size() > 0) {
                            this.adapter.setNewData(items);
                            this.refreshLayout.setRefreshing(false);
                            this.showFooterIfEnd();
                            dataItem = dataProvider.getResponse().getFloatball();
                            // The float ball is considered only for a visible tab with a helper;
                            // it is shown when FloatViewManager reports an image for the bean and
                            // hidden otherwise.
                            if (floatballHelper != null && userVisible) {
                                if (isReady()) {
                                    floatballHelper.show(getItem());
                                } else {
                                    floatballHelper.hide();
                                }
                            }
                            if (!firstLoad) {
                                new ShownEvent.ShownEventBuilder(statPageInfo).build().report();
                            }
                        } else if (items == null || items.size() <= 0) {
                            showErrorView();
                            this.dataProvider.setExpireTime(0L);
                        }
                        hideLoadingView();
                        break;
                    case 2:
                        ExposureHelper.reportExposure(this.recyclerView, this.dataProvider, this.userVisible, false);
                        List<BaseDataItem> moreItems = this.dataProvider.getItems();
                        // Null items skip the append, but the end-of-list check below still runs.
                        if (moreItems != null) {
                            this.adapter.addData(moreItems);
                        }
                        // A true result means loadMoreEnd was already called, so only an
                        // unfinished list marks this page as complete.
                        if (!showFooterIfEnd()) {
                            adapter.loadMoreComplete();
                        }
                        break;
                    default:
                        hideLoadingView();
                        break;
                }
                Log.d("ReaderChannelProvider", "handleMessageImp:  打印DataProvider数据: " + this.dataProvider.getRawData());
                return true;
            case 11000001:
                Log.e("ReaderChannelProvider", "handleMessageImp: load failure");
                // Outside load-more, a failure keeps existing content on screen and shows the
                // error view only when the adapter is empty; during load-more, it just ends
                // paging.
                if (loadState != 2) {
                    hideLoadingView();
                    if (this.adapter.getDataSize() <= 0) {
                        showErrorView();
                    } else {
                        hideErrorView();
                    }
                } else {
                    adapter.loadMoreEnd();
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns false, meaning more pages remain, only when items are non-empty and the response
     * reports hasNext. Otherwise it ends load-more and sets the footer text from the response, or
     * the default end string. For example, 20 items with hasNext false end paging and return true.
     * With a null response, paging ends but the footer text is left unchanged.
     */
    private boolean showFooterIfEnd() {
        if (this.dataProvider == null || this.adapter == null) {
            return false;
        }
        List<BaseDataItem> baseDataItemList = this.dataProvider.getItems();
        ChannelProviderResponseBean channelProviderResponseBean = this.dataProvider.getResponse();
        if (baseDataItemList != null && baseDataItemList.size() > 0 && channelProviderResponseBean != null && channelProviderResponseBean.isHasNext()) {
            return false;
        }
        adapter.loadMoreEnd();
        if (channelProviderResponseBean != null) {
            String footer = channelProviderResponseBean.getFooter();
            if (!TextUtils.isEmpty(footer)) {
                this.loadMoreView.setLoadMoreText(footer);
            } else {
                this.loadMoreView.setLoadMoreText(Utility.getStringById(R.string.load_more_status_end));
            }
        }
        return true;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        if (this.dataProvider != null) {
            // While default tab info is in use, the retry waits for the grandparent's tab
            // callback. Success and failure then run the same retry, so the reload happens either
            // way.
            if (ChannelTabInfoManager.useDefaultTabInfo) {
                ChannelTabInfoManager.setFragmentCallback(getParentFragment().getParentFragment(), new ChannelTabInfoManager.ChannelTabCallback() {
                    @Override
                    public void onLoaded(String result) {
                        dataProvider.loadNextPage(ChannelProviderFragment2.this.getActivity(), ChannelProviderFragment2.this.handler, false);
                        hideErrorView();
                        showLoadingView();

                    }

                    @Override
                    public void onFailed() {
                        dataProvider.loadNextPage(ChannelProviderFragment2.this.getActivity(), ChannelProviderFragment2.this.handler, false);
                        hideErrorView();
                        showLoadingView();
                    }
                });
            } else {
                this.dataProvider.loadNextPage(getActivity(), this.handler, false);
                hideErrorView();
                showLoadingView();
            }
        }
    }

    @Override
    public ListAdapter2 createLoadMoreView() {
        ChannelLoadMoreView channelListLoadMoreView = new ChannelLoadMoreView();
        return channelListLoadMoreView;
    }

    @Override
    public void onDestroy() {
        // The provider is detached from ReaderDataLoader and the adapter items are paused before
        // the base class tears down.
        ReaderDataLoader.getInstance().unReceiveData(this.dataProvider);
        if (this.adapter != null) {
            this.adapter.pauseItems();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registrations made in onViewCreated, including the local-broadcast receiver.
        if (this.getActivity() != null) {
            this.getActivity().unregisterReceiver(this.loginOkReceiver);
            this.getActivity().unregisterReceiver(this.loginOutReceiver);
            this.getActivity().unregisterReceiver(this.dataRefreshReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.hwLoginOutReceiver);
            this.getActivity().unregisterReceiver(this.channelDataReceiver);
        }
    }

    @Override
    public void hideErrorView() {
        super.hideErrorView();
        // Unmarks this tab as exposed in the parent once the error view is hidden.
        if (this.getParentFragment() instanceof NativeDynamicTabFragment && this.channelTabInfo != null) {
            ((NativeDynamicTabFragment) this.getParentFragment()).unmarkTabExposed(this.channelTabInfo.getId());
        }
    }

    @Override
    public void showErrorView() {
        super.showErrorView();
        // Marks this tab as exposed in the parent with its current visibility whenever the error
        // view appears.
        if (this.getParentFragment() instanceof NativeDynamicTabFragment && this.channelTabInfo != null) {
            ((NativeDynamicTabFragment) this.getParentFragment()).markTabExposed(this.channelTabInfo.getId(), this.userVisible);
        }
    }

    /**
     * 将滚动状态的变化通知给父 Fragment
     */
    private void notifyParentScroll(RecyclerView recyclerView, int scrollState) {
        if (this.getParentFragment() != null
                && this.getParentFragment() instanceof NativeDynamicTabFragment) {
            ((NativeDynamicTabFragment) this.getParentFragment())
                    .handleListScroll(recyclerView, scrollState);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The field is updated before anything else, so the exposure report below already uses the
        // new visibility.
        this.userVisible = isVisibleToUser;
        Log.d("ReaderChannelProvider", "setUserVisibleHint: isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        ExposureHelper.reportExposure(recyclerView, this.dataProvider, userVisible, true);
        if (isVisibleToUser && this.channelTabInfo != null) {
            // A ShownEvent with the tab id as pageid is reported each time the tab becomes
            // visible.
            new ShownEvent.ShownEventBuilder("")
                    .putExtra("pageid", String.valueOf(channelTabInfo.getId()))
                    .setExtra("")
                    .buildEvent()
                    .report();
        }

        if (isVisibleToUser && this.adapter != null) {
            this.adapter.refreshQItems();
        }
    }

    BroadcastReceiver loginOkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts carrying loginSuccess=true reload profile data.
            if (intent.getBooleanExtra("loginSuccess", false)) {
                refreshDataItems();
            }
        }
    };
    BroadcastReceiver channelDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Recording the ticket time makes a refresh within 5 seconds, or a provider start
            // within 5 minutes, reload the first page. Only the first VipWelfareItem has its daily
            // ticket reset.
            if (intent != null && intent.getAction().equals(ChannelBroadcastActions.REFRESH_DAYLY_TICKET)) {
                BookstoreSettings.setDayTicketTime(System.currentTimeMillis());
                if (adapter != null) {
                    List<BaseDataItem> dataItemList = adapter.getData();
                    if (dataItemList.size() > 0) {
                        for (int i = 0; i < dataItemList.size(); i++) {
                            BaseDataItem dataItem = dataItemList.get(i);
                            if (dataItem instanceof VipWelfareItem) {
                                ((VipWelfareItem) dataItem).resetDailyTicket();
                                break;
                            }
                        }
                    }
                }
            }
        }
    };

    /**
     * Any logout broadcast reloads the VIP item's profile, with no extra checks.
     */
    BroadcastReceiver loginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDataItems();
        }
    };

    BroadcastReceiver dataRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDataItems();
        }
    };

    private BroadcastReceiver hwLoginOutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshDataItems();
        }
    };

    /**
     * Readiness depends only on whether FloatViewManager finds an image in the stored bean.
     */
    @Override
    public boolean isReady() {
        return FloatViewManager.hasImage(dataItem);
    }

    @Override
    public DataItemBean getItem() {
        return dataItem;
    }

    /**
     * Only the first VipWelfareItem in the adapter reloads its profile; any later ones are left
     * untouched, and nothing happens before an adapter exists.
     */
    private void refreshDataItems() {
        if (this.adapter != null) {
            List<BaseDataItem> dataItemList = this.adapter.getData();
            if (dataItemList.size() > 0) {
                for (int i = 0; i < dataItemList.size(); i++) {
                    BaseDataItem dataItem = dataItemList.get(i);
                    if (dataItem instanceof VipWelfareItem) {
                        ((VipWelfareItem) dataItem).loadProfileData();
                        return;
                    }
                }
            }
        }
    }
}
