/*
 * Drives a scrolling feed of cards, with a header that holds an ad card and an entry card whose
 * red tips follow RedDotManager flags. DiscoveryDataLoader is a singleton whose listener is set in
 * onCreate; each delivered DiscoveryListSection is turned into cards by handleDiscoveryData and
 * handed to uiHandler. onHandleMessage then merges them into the adapter, replacing the list for
 * cache data and appending for network data, and ends the refresh spinner. Pull-to-refresh,
 * load-more, retry, login changes, a local refresh broadcast and a two-hour staleness check all
 * lead back to tryObtainDataWithNet. Scroll callbacks fade the search header over the ad, show or
 * hide that header and the network tip, and report slide deltas to the floating window.
 */
package com.qq.reader.module.discovery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.AdvFragment;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.common.config2.FeatureFlags;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.reddot.RedDotPrefs;
import com.qq.reader.common.reddot.listener.WatchedKeysListener;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.AdvertisementManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ScreenSize;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.SysDeviceUtils;
import com.qq.reader.module.bookstore.qnative.card.impl.DiscoveryFirstCard;
import com.qq.reader.module.discovery.card.DiscoveryAdvCard;
import com.qq.reader.module.discovery.card.DiscoveryBaseCard;
import com.qq.reader.module.discovery.card.DiscoveryLastViewCard;
import com.qq.reader.module.discovery.card.TopicVotePkBaseCard;
import com.qq.reader.module.discovery.data.DiscoveryActivityBean;
import com.qq.reader.module.discovery.data.DiscoveryListSection;
import com.qq.reader.module.discovery.data.DiscoverySectionItem;
import com.qq.reader.module.discovery.db.DiscoveryDbManager;
import com.qq.reader.module.discovery.header.DiscoveryHeaderHolder;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;
import com.qq.reader.module.discovery.loader.DiscoveryDataLoader;
import com.qq.reader.module.discovery.tip.LoadFailTip;
import com.qq.reader.module.usertask.UserTaskBean;
import com.qq.reader.module.usertask.UserTaskListener;
import com.qq.reader.module.usertask.UserTaskManager;
import com.qq.reader.module.usertask.UserTaskRequest;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.view.NetErrorTipView;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.view.tip.TipManager;
import com.qq.reader.widget.RefreshView;
import com.qq.reader.widget.SearchTopView;
import com.tencent.mars.xlog.Log;

import java.util.HashSet;
import java.util.List;

/**
 * Also serves as an ActivityHolder by returning its attached activity from getHostActivity.
 */
public class DiscoveryFragment extends AdvFragment implements ActivityHolder {
    private static final String TAG = "DiscoveryFragment";
    protected XListView feedListView;
    protected DiscoveryAdapter adapter;
    protected RefreshView refreshView;
    
    /**
     * A value of -1 means nothing has been delivered yet, and checkIsNeedUpdate treats any value
     * of 0 or less as a reason to reload; handleDiscoveryData stamps it on every delivery, cache
     * ones included.
     */
    protected long lastLoadTime = -1;
    /**
     * Set to true by the 500000/500001 message handler and to false by the 500004 failure handler.
     */
    protected boolean loadSucceeded = false;
    protected View loadingLayout = null;
    protected View loadingFailedLayout = null;
    private TipManager updateTipPopup;
    /**
     * Once true, the next non-empty network page gets lastViewCard appended. A cache delivery also
     * sets it, so the first network page after cached content already gets the marker. showAllDone
     * resets it.
     */
    private boolean hasLoadedOnce = false;
    /**
     * True only between onResumeHook and onPauseHook. It gates both the new-item count tip and
     * showUpdateTip.
     */
    private boolean isDisplayed = false;
    /**
     * Holds the previous first visible item index, not a pixel offset, so the slide delta passed
     * on is measured in list rows.
     */
    private int lastScrollY = 0;
    /**
     * The most recent card list delivered by MESSSAGE_NOTIFY_DATA, after lastViewCard may have
     * been appended to it; refreshCardAfterResult searches only this list.
     */
    List<DiscoveryBaseCard> cards;
    /**
     * Set by the ad listener; updateHeaderAlpha switches the status bar between dark and light
     * only while this is true.
     */
    private boolean hasHeaderAdv = false;
    /**
     * Captured from LoginAccount after every data delivery; loginReceiver compares it with the
     * newly logged-in user to decide whether to reload.
     */
    private String loginUin = "";
    /**
     * Mirrors the last setRefreshMargin call; it gates header alpha fading and the deferred hide
     * and show of the search header.
     */
    private boolean headerAdvShown = false;

    
    /**
     * Attaches the adapter on the first call and only notifies it on later calls, because a
     * recreated list view has no adapter yet. It also stops the load-more state, so every data or
     * end message closes a pending load-more.
     */
    public void adjustLayout() {
        Log.d(TAG, "notifyData " + (feedListView.getAdapter() == null));
        if (adapter == null) return;
        
        if (feedListView.getAdapter() == null){
            feedListView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        feedListView.stopLoadMore();
        unregisterNetworkListener();
    }

    /**
     * Reads the three red-dot flags and maps them to entry card tip slots 0, 1 and 2, in the same
     * order that redDotHandler uses. Called on resume before the listener is registered, so the
     * tips start from current state.
     */
    private void initRedDot() {
        boolean isShowSaveMoney = RedDotManager.getInstance().getRedDotFlag("SAVE_MONEY", false);
        boolean isShowTodayTask = RedDotManager.getInstance().getRedDotFlag("TODAYMISSION", false);
        boolean activityZone = RedDotManager.getInstance().getRedDotFlag("ACTIVITYZONE", false);
        // entryCard can still be null here: it is created in initBookstoreCard during view
        // creation, or earlier by the MSG_ACTIVITY_AREA handler.
        if (entryCard != null) {
            entryCard.setRedTipVisible(0, isShowSaveMoney);
            entryCard.setRedTipVisible(1, isShowTodayTask);
            entryCard.setRedTipVisible(2, activityZone);
        }
        // A visible dot clears the stored clicked state, so a new dot is treated as unclicked.
        if (activityZone) {
            RedDotPrefs.setActivityZoneClicked(false);
        }
        if (isShowTodayTask) {
            RedDotPrefs.setTodayTaskClicked(false);
        }
    }

    /**
     * Registered in onResumeHook and unregistered in onPauseHook, so flag changes update the entry
     * card only while the page is resumed. The DISCOVERY key is watched, but only its log line
     * runs.
     */
    WatchedKeysListener redDotHandler = new WatchedKeysListener() {
        @Override
        public HashSet<String> getWatchedKeys() {
            HashSet<String> hashSet = new HashSet<String>();
            hashSet.add("ACTIVITYZONE");
            hashSet.add("DISCOVERY");
            hashSet.add("SAVE_MONEY");
            hashSet.add("TODAYMISSION");
            return hashSet;
        }

        @Override
        public void onFlagChanged(String key, boolean value) {

            Log.d("DiscoveryPageReddotHandler", "redDotFlagChange " + key
                    + " " + value);
            // Tip updates match keys ignoring case, while the clicked-state reset below uses exact
            // equals, so a key in different case changes the tip without touching RedDotPrefs.
            if (key.equalsIgnoreCase("SAVE_MONEY")) {
                entryCard.setRedTipVisible(0, value);
            } else if (key.equalsIgnoreCase("TODAYMISSION")) {
                entryCard.setRedTipVisible(1, value);
            } else if (key.equalsIgnoreCase("ACTIVITYZONE")) {
                entryCard.setRedTipVisible(2, value);
            }
            if (value) {
                if (key.equals("ACTIVITYZONE")) {
                    RedDotPrefs.setActivityZoneClicked(false);
                } else if (key.equals("TODAYMISSION")) {
                    RedDotPrefs.setTodayTaskClicked(false);
                }

            }
        }
    };
    /**
     * Walks every adapter position and asks each TopicVotePkBaseCard to fetch its vote again. On a
     * login-ok intent, the whole walk stops at the first such card that still has a login task.
     * Example: vote cards at positions 2 and 5, with position 2 holding a login task, means
     * neither is refreshed; without the task both are.
     */
    private void refreshTopicVotes(Intent intent){
        if (adapter == null || adapter.getCount() <= 0){
            return;
        }
        int cardSize = adapter.getCount();
        DiscoveryBaseCard tempCard;
        for (int i = 0; i < cardSize; i++){
            tempCard = adapter.getCard(i);
            if (tempCard != null && tempCard instanceof TopicVotePkBaseCard){
                // The action check is done for each card, so any other intent, such as the
                // hwloginout one, refreshes every vote card.
                if ("com.qq.reader.loginok".equals(intent.getAction())) {
                    if (((TopicVotePkBaseCard) tempCard).isHasLoginTask()) {
                        return;
                    }
                }
                ((TopicVotePkBaseCard) tempCard).getTopicVote();
            }
        }
    }
    /**
     * Registered on the activity with the broadcast permission in onViewCreated and unregistered
     * in onDestroy.
     */
    BroadcastReceiver loginReceiver  = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean loginSuccess = intent.getBooleanExtra("loginSuccess",false);
            String currentUin = BaseLoginManager.Companion.getLoginUser().getUin();
            Log.d(TAG, "mLoginUser uin " +currentUin +" mUin " +loginUin);
            // Reloads only for a successful login by a different user than the one seen at the
            // last data load. Example: loginUin "A" and current uin "B" clears and reloads; the
            // same "A" only refreshes votes.
            if (loginSuccess && loginUin != null && !loginUin.equalsIgnoreCase(currentUin)) {
                showLoginPrompt();
            }
            refreshTopicVotes(intent);
        }
    };
    /**
     * Any logout clears the feed and reloads it, with no uin comparison.
     */
    BroadcastReceiver loginOutReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "loginOutReciver ");
            showLoginPrompt();
        }

    };
    /**
     * Registered through LocalBroadcastManager. It clears the stored uin and refreshes vote cards,
     * but does not clear or reload the feed.
     */
    private BroadcastReceiver hwLoginOutReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            LoginAccount.setCurrentUin("");
            refreshTopicVotes(intent);
        }

    };

    /**
     * Routes the refresh broadcast through uiHandler as MSG_AUTO_REFRESH, so the refresh runs in
     * onHandleMessage. The receiver is registered in onResumeHook and removed in onPauseHook and
     * onDestroyView.
     */
    BroadcastReceiver discoveryRefreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "onReceive " + action);
            if ("com.qq.reader.discovery.BROADCAST_REFRESH".equalsIgnoreCase(action)) {
                uiHandler.sendEmptyMessage(MSG_AUTO_REFRESH);
            }
        }

    };

    /**
     * Resets the loader's cache-load state and last vote pull time, and empties the adapter. It
     * starts a full-page load with from=2 only when getDisplayStatus() is true; otherwise the
     * empty list waits for a later reload trigger.
     */
    protected void showLoginPrompt() {
        Log.d(TAG, "clearDataAndReload ");
        DiscoveryDataLoader.getInstance().resetDbCacheLoad();
        showAllDone();
        DiscoveryDataLoader.getInstance().setLastPullVoteTime(0L);
        if (getDisplayStatus()){
            tryObtainDataWithNet(true,false,2);
        }
    }

    /**
     * Besides emptying the list, this resets lastCardAppended and hasLoadedOnce. The next cache
     * delivery can then add the no-more footer again, and the next network page starts without
     * lastViewCard.
     */
    protected void showAllDone() {
        if (adapter == null) return;
        adapter.clear();
        adapter.notifyDataSetChanged();
        
        lastCardAppended = false;
        hasLoadedOnce = false;
    }
    
    /**
     * Hides the full-page failure first, so loading and failure are never shown together.
     */
    protected void showLoading() {
        hideLoadFailed();
        feedListView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
    }
    
    protected void showContent() {
    	hideLoadFailed();
        feedListView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }
    
    /**
     * With cards already shown, a failure appears as a LoadFailTip over the content instead of
     * replacing it. The message depends on network availability. When there is no network and the
     * RomUtils ROM check passes, nothing is shown at all.
     */
    protected void showLoadFailed() {
    	if (adapter.getCount() > 0) {
    	    Log.d("temptemp", "showFailedPage getCount>0 ");
            if (loadFailTip == null) {
                loadFailTip = new LoadFailTip(getActivity(), "", 0);
            }
            int strId =  R.string.discovery_feed_load_fail;
            if (!NetworkUtil.isNetworkAvailable()) {
                strId = R.string.discovery_feed_load_fail_net;
                if (RomUtils.isHuawei()){
                    return;
                }
            }
            loadFailTip.setMessage(getString(strId));
            loadFailTip.show();
        } else {
    	    // An empty list gets the full-page failure view, which retries when tapped.
    	    loadingFailedLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
    	}
    }
    
    protected void hideLoadFailed() {
    	loadingFailedLayout.setVisibility(View.GONE);
    }

    /**
     * The loader listener is set once per fragment creation and cleared in onDestroy, so a view
     * created again (while the fragment lives on) still receives data callbacks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MonitorHelper.startResConsume(getPageName());
        // Resets cache-load state before the listener is attached, so the first load of this
        // fragment instance starts fresh.
        DiscoveryDataLoader.getInstance().resetDbCacheLoad();
        DiscoveryDataLoader.getInstance().setListener(new DiscoveryDataLoader.DataLoadListener(){

            @Override
            public void onDataLoaded(DiscoveryListSection data) {
                handleDiscoveryData(data);
            }

            @Override
            public void onLoadFailed(Throwable t) {
                Log.d(TAG, "onFail " + t.toString());
                // 500004 is the same failure message the handler sends itself when a cache
                // delivery leaves the list empty.
                uiHandler.sendEmptyMessage(500004);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onResumeHook; any exception from the unregister is
        // swallowed, so tearing down the view cannot fail here.
        super.onDestroyView();
        try {
            Log.d(TAG, "onDestroyView");
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(discoveryRefreshReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the DiscoveryListSection flags as follows: isSelected marks cache data, getLabel
     * carries the activity-area JSON, isEnabled means still loading, and isVisible means more
     * pages exist. It posts the activity JSON and the built cards as two messages, so the UI work
     * happens in onHandleMessage.
     */
    private void handleDiscoveryData(DiscoveryListSection data) {
        Log.d(TAG, "handleDiscoveryData");
        boolean isCache = data.isSelected();
        String activityAreaData = data.getLabel();

        Log.d(TAG, "handleDiscoveryData activityAreaData " + activityAreaData);
        Message msg = Message.obtain();
        msg.what = MSG_ACTIVITY_AREA;
        msg.obj = activityAreaData;
        uiHandler.sendMessage(msg);

        // Network data always has its first item marked checked. Cache data is marked only when
        // the adapter is empty, so a cache delivery over shown content leaves the flag alone.
        if(!isCache){
            if(data.getItems() != null && data.getItems().size()>0 && data.getItems().get(0) != null){
                data.getItems().get(0).checked = true;
            }
        }else{
            if(adapter != null && adapter.getCount() <=0){
                if(data.getItems() != null && data.getItems().size()>0 && data.getItems().get(0) != null){
                    data.getItems().get(0).checked = true;
                }
            }
        }

        List<DiscoverySectionItem> items = data.getItems();
        Log.d(TAG, "onLoad " + (items == null ? "null" : items.size()));
        //持久缓存的标记需指示给返回的显示数据
        List<DiscoveryBaseCard> cards = DiscoveryCardBuilder.buildCards(items, isCache);
        // The Bundle flags are read back in the MESSSAGE_NOTIFY_DATA case; missing values there
        // default to not loading, not cache, and has more.
        Message cardMsg = new Message();
        cardMsg.what = MESSSAGE_NOTIFY_DATA;
        cardMsg.obj = cards;
        Bundle loadState = new Bundle();
        loadState.putBoolean("isLoading", data.isEnabled());
        loadState.putBoolean("isCache", data.isSelected());
        loadState.putBoolean("isHaveMore", data.isVisible());
        cardMsg.setData(loadState);
        uiHandler.sendMessage(cardMsg);
        this.lastLoadTime = System.currentTimeMillis();
        loginUin = LoginAccount.getLoginUin();
    }

    /**
     * Cached across view recreation. onCreateView returns the same inflated tree, and
     * onViewCreated rebinds its children.
     */
    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.discovery_fragment_layout, null);
        }
        return rootView;
    }

    /**
     * With an ad, the refresh view drops the BELOW rule, so it is no longer placed under the
     * net_setting view and can extend behind the header; without one it is laid out below that
     * view.
     */
    private void setRefreshMargin(boolean has) {
        headerAdvShown = has;
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
        if (has) {
            rlp.removeRule(RelativeLayout.BELOW);
        } else {
            rlp.addRule(RelativeLayout.BELOW, R.id.net_setting);
        }
    }

    /**
     * Order matters here. initHeaderCard must run before bindAdvListener, which uses
     * headerCardFactory. initSearchArea sets searchHeaderView, which the scroll and refresh
     * callbacks use.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootView == null){
            return;
        }

        // The adapter outlives view recreation, so a rebuilt list shows the cards already loaded.
        if (adapter == null) {
            adapter = new DiscoveryAdapter(getActivity());
        }
        refreshView = (RefreshView) rootView
                .findViewById(R.id.pull_down_list);
        // Starts in the no-ad layout; bindAdvListener switches to the ad layout once the ad card
        // reports an ad.
        setRefreshMargin(false);
        feedListView = (XListView) refreshView.getListView();
        // Load-more is enabled while the footer is hidden, so paging starts without a visible
        // footer row.
        feedListView.setPullLoadEnable(true);
        feedListView.setShowFooter(false);
        feedListView.setXListViewListener(new XListView.OnRefreshListener() {
            @Override
            public void onLoadMore() {
                Log.d(TAG, "mFeedListView onLoadMore");
                refreshView.hideHeaderView();
                // Load-more passes scroll=true so the full-page loading view is not shown, and
                // uses from=0.
                tryObtainDataWithNet(true, true, 0);
            }
        });
        // The ad card is added to the header before the entry card, so it sits above it.
        headerView = new DiscoveryHeaderHolder(getActivity());
        feedListView.addHeaderView(headerView.getContainer());
        initHeaderCard();
        initBookstoreCard();
        actionBarColor = ReaderApplication.getReaderApplication().getResources().getColor(R.color.findpage_actionbar_bg);
        refreshView.setPullToRefreshEnabled(true);

        int topMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.refresh_view_padding_top);
        int bottomMargin = getActivity().getResources().getDimensionPixelOffset(R.dimen.refresh_view_padding_bottom);
        refreshView.setHeaderPadding(topMargin, bottomMargin);
        feedListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Image loading is resumed when the list goes idle and paused while it flings or is
            // touch-scrolled.
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                MonitorHelper.onListScrollState(getPageName() + "_ListView", scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoaderUtil.resumeLoading(getActivity());
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoaderUtil.pauseLoading(getActivity());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The search header fades only while the ad layout is active; otherwise it keeps
                // its normal background.
                if (headerAdvShown) {
                    updateHeaderAlpha(view, firstVisibleItem);
                }
                // scrolling back up brings the main tab bar back
                if (!ChannelConfig.AppSettings.isTabBarHidden(getApp()) && lastScrollY > firstVisibleItem) {
                    ((MainActivity) getActivity()).getHandler().sendEmptyMessage(10);
                }
                // Passes the change in first visible row since the last callback. Example: moving
                // from row 5 to row 3 reports -2.
                FloatWindowRegistry.getInstance().onSlide(getActivity(), firstVisibleItem - lastScrollY);
                lastScrollY = firstVisibleItem;
            }
        });

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingFailedLayout = rootView.findViewById(R.id.loading_failed_layout);
        // Tapping the failure page runs a full reload with from=2.
        if (loadingFailedLayout != null) {
	    loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	            retryLoad();
	        }
	    });
        }

        if (refreshView != null) {
            refreshView.setOnRefreshListener(new OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // isAutoRefreshing is set by refreshWithoutPulldown, so only pulls by the user
                    // are reported. It is cleared after every refresh start.
                    Log.d(TAG, "mRefreshView OnRefreshListener " + isAutoRefreshing);
                    DiscoveryFragment.this.onPullRefresh();
                    if (!isAutoRefreshing) {
                        UserActionReporter.onUserAction("event_XF127",null);
                    }
                    isAutoRefreshing = false;
                }

                @Override
                public void onScrollBackTop() {
                    Log.d(TAG, "onScrollBackTop");
                    // The 1 ms post runs the header change on a later pass of the message loop,
                    // after the current scroll callback returns.
                    if (headerAdvShown) {
                        searchHeaderView.postDelayed(this::showHeaderAtTop, 1);
                    }
                    refreshNetErrorTip(true);
                }

                private void showHeaderAtTop() {
                    registerNetworkListener();
                }

                @Override
                public void onScrollBackBottom() {
                    Log.d(TAG, "onScrollBackBottom");
                }

                @Override
                public void onDirectionChanged(int direction) {
                    Log.d(TAG, "onStartScroll " + direction);
                    // Direction 1 hides the search header and makes the network tip invisible;
                    // direction 0 shows both again.
                    if (direction == 1) {
                        if (headerAdvShown) {
                            searchHeaderView.postDelayed(this::hideHeaderWhileScrolling, 1);
                        }
                        refreshNetErrorTip(false);
                    } else if (direction == 0) {
                        if (headerAdvShown) {
                            searchHeaderView.postDelayed(this::showHeaderWhileScrolling, 1);
                        }
                        refreshNetErrorTip(true);
                    }
                }

                private void hideHeaderWhileScrolling() {
                    showRateLimited();
                }

                private void showHeaderWhileScrolling() {
                    registerNetworkListener();
                }
            });
        }

        initSearchArea();

        // The two global receivers are tied to the activity's lifetime and are removed in
        // onDestroy, not in onDestroyView.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter("com.qq.reader.loginok");
            getActivity().registerReceiver(loginReceiver, filter, CommonConstant.BROADCAST_PERMISSION, null);

            IntentFilter filterOut = new IntentFilter("com.qq.reader.loginout");
            getActivity().registerReceiver(loginOutReceiver, filterOut, CommonConstant.BROADCAST_PERMISSION, null);
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(hwLoginOutReceiver, new IntentFilter("com.qq.reader.hwloginout"));
        }
        // Needs headerCardFactory, which initHeaderCard created above.
        bindAdvListener();
        
        DiscoveryDbManager.getInstance().init();
    }
    
    /**
     * Hides the search header; the refresh callbacks and the deferred helpers call it while the
     * list scrolls or refreshes over an ad.
     */
    public void showRateLimited() {
        searchHeaderView.setVisibility(View.GONE);
    }
    
    /**
     * Shows the search header again; called when the list returns to the top or scrolls back down.
     */
    public void registerNetworkListener() {
        searchHeaderView.setVisibility(View.VISIBLE);
    }
    
    public void unregisterNetworkListener() {
    }

    /**
     * When connected, a visible tip is hidden right away. When disconnected, the tip becomes
     * VISIBLE or INVISIBLE after a 1 ms post; INVISIBLE keeps its layout space, so the list does
     * not jump.
     */
    private void refreshNetErrorTip(boolean visible) {
        if (NetworkUtil.isNetworkConnected()) {
            if (netErrorTip != null && netErrorTip.getVisibility() == View.VISIBLE) {
                netErrorTip.setVisibility(View.GONE);
            }
        } else if (netErrorTip != null) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    netErrorTip.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
            }, 1);
        }
    }

    /**
     * Near the top, the header's opacity follows how far the first child has scrolled: alpha =
     * |top| / ad height, capped at 1. Example: ad height 300 px and top -150 gives alpha 0.5 and
     * background alpha 127. Past the threshold row, actionBarOpaque makes the fully opaque state
     * apply only once.
     */
    public void updateHeaderAlpha(AbsListView view, int firstVisibleItem) {
        // The threshold row is 1 instead of 0 when the RomUtils ROM check passes.
        if (firstVisibleItem <= (RomUtils.isHuawei() ? 1 : 0)) {
            View firstCardView = view.getChildAt(0);
            if (firstCardView == null) {
                return;
            }
            actionBarOpaque = true;
            int top = firstCardView.getTop();
            int headerHeight = getResources().getDimensionPixelOffset(R.dimen.discovery_header_adv_height);
            float max = headerHeight;
            float alpha = 1.0f;
            if (Math.abs(top) < max) {
                alpha = (float) Math.abs(top) / max;
            }
            searchHeaderView.setBackgroundColor(actionBarColor);
            searchHeaderView.getBackground().setAlpha((int) (255.0f * alpha));
            if (hasHeaderAdv) {
                // Full opacity happens once the first child has moved at least the ad height; then
                // the status bar is light, otherwise dark.
                if (alpha == 1.0f) {
                    statusBarDark = false;
                    ActivityUtils.setStatusBarDark(getReaderActivity(), statusBarDark);
                } else {
                    statusBarDark = true;
                    ActivityUtils.setStatusBarDark(getReaderActivity(), statusBarDark);
                }
            }
        } else if (actionBarOpaque) {
            actionBarOpaque = false;
            searchHeaderView.setBackgroundColor(actionBarColor);
            searchHeaderView.getBackground().setAlpha(255);
            statusBarDark = false;
            ActivityUtils.setStatusBarDark(getReaderActivity(), statusBarDark);
        }
    }

    private DiscoveryFirstCard entryCard;
    /**
     * Reuses an entryCard that already exists, possibly one built by MSG_ACTIVITY_AREA, and adds
     * its view to the new header.
     */
    private void initBookstoreCard() {
        if (entryCard == null) {
            entryCard = new DiscoveryFirstCard(getActivity(), uiHandler);
        }
        headerView.addCardView(entryCard.getRootView());
    }

    private TextView searchHintView;

    /**
     * Two layouts are supported: the plain one keeps the search_hint text view and sets the title,
     * and the RomUtils branch uses SearchTopView. The SearchTopView height grows by the status bar
     * height minus its top padding passed through dpToPx.
     */
    @SuppressLint("WrongViewCast")
    public void initSearchArea() {
        if (!RomUtils.isHuawei()) {
            searchHintView = rootView.findViewById(R.id.search_hint);
            TextView title = rootView.findViewById(R.id.profile_header_title);
            if (title != null) {
                title.setText(R.string.classify);
            }
        } else {
            searchTopView = rootView.findViewById(R.id.search_area);
            searchHintView = searchTopView.getSearchViewText();
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) searchTopView.getLayoutParams();
            rl.height = rl.height + SysDeviceUtils.getStatusBarHeight(getContext()) - SysDeviceUtils.dpToPx((float) searchTopView.getPaddingTop());
            searchTopView.setLayoutParams(rl);
        }

        searchHeaderView = rootView.findViewById(R.id.search_header);
        // recordClick runs before the guard, so ignored taps are still counted. canSearchClick
        // blocks more opens until onResumeHook sets it again.
        rootView.findViewById(R.id.search_area).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatisticsManager.getInstance().recordClick(7);
                if (getActivity() == null || !canSearchClick)
                    return;
                canSearchClick = false;
                String initialHit = RomUtils.isHuawei() ? searchTopView.getSearchHit() : searchHintView.getHint().toString();

                // tag is the value applySearchHint returned on the last resume.
                QurlJumper.openSearch(getActivity(), "4", initialHit, String.valueOf(tag));
                UserActionReporter.onUserAction("event_XF101",null);
                new ClickEvent.ClickEventBuilder("search").setPageName("find").withDefaults().build();
            }
        });
    }

    /**
     * On each resume this marks the page displayed and registers the refresh receiver. It reloads
     * if data is stale, and queues message 1 after 1500 ms, which pulls ads when Utility says they
     * are due. It refreshes the search hint and status bar. initRedDot runs before the red-dot
     * listener is registered, so the tips are current before change events arrive.
     */
    @Override
    public void onResumeHook() {
        super.onResumeHook();
        MonitorHelper.endResConsume(getPageName());
        UserActionReporter.onUserAction("event_XF001",null);
        isDisplayed = true;
        canSearchClick = true;
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(discoveryRefreshReceiver, new IntentFilter
                ("com.qq.reader.discovery" +
                        ".BROADCAST_REFRESH"));
        checkIsNeedUpdate();

        uiHandler.sendEmptyMessageDelayed(1, 1500);
        showAdvIfNeeded();
        tag = applySearchHint(getContext(), searchHintView);
        ActivityUtils.setStatusBarDark(getReaderActivity(), DarkModeUtils.isDarkModeEnabled(getActivity()) || statusBarDark);
        initRedDot();
        RedDotManager.getInstance().registerListener(redDotHandler);
        if (entryCard != null){
            entryCard.reportRedTipStat("event_XF107");
        }
        FloatWindowRegistry.getInstance().toggleFloatView(getActivity(), false);
    }

    /**
     * Only the RomUtils branch binds net_setting as the network tip. The lookup happens once while
     * netErrorTip is null, and the tip is shown only if the fragment is active.
     */
    @Override
    protected void ensureNetTip() {
        if (RomUtils.isHuawei()) {
            super.ensureNetTip();
            if (netErrorTip == null && rootView != null) {
                netErrorTip = (NetErrorTipView) rootView.findViewById(R.id.net_setting);

                try {
                    if (!isActive()) {
                        return;
                    }
                    setNetErrorVisible(true);
                    // A refresh from the tip starts a pull refresh only when a connection exists.
                    netErrorTip.setOnRefreshListener(new NetErrorTipView.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            if (NetworkUtil.isNetworkConnected()) {
                                onPullRefresh();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Besides the parent's handling, this applies the flag to netErrorTip, using GONE so the tip
     * frees its layout space.
     */
    @Override
    protected void setNetErrorVisible(boolean enabled) {
        super.setNetErrorVisible(enabled);
        if (netErrorTip != null) {
            if (enabled) {
                netErrorTip.setVisibility(View.VISIBLE);
            } else {
                netErrorTip.setVisibility(View.GONE);
            }
        }
    }

    private void checkIsNeedUpdate() {
        // reload when nothing was loaded yet or the last load is older than two hours
        boolean shouldReload = lastLoadTime <= 0 || 
                (System.currentTimeMillis() - lastLoadTime) > 7200 * 1000;
        Log.d(TAG, "checkIsNeedUpdate needReload " + shouldReload);
        if (shouldReload){
            uiHandler.sendEmptyMessage(MESSAGE_RELOAD_DATA);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 30002 with RESULT_OK refreshes a card; other results are left to the
        // parent.
        if (requestCode == 30002) {
            if (resultCode == Activity.RESULT_OK) {
                refreshCardAfterResult(data);
            }
        }
    }

    /**
     * Refreshes only the first card whose mCardId equals the operation_comment_id extra. Cards
     * shown but not part of the latest delivery are never matched.
     */
    private void refreshCardAfterResult(Intent data) {
        String cardId = data.getStringExtra("operation_comment_id");
        if (cards != null) {
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).mCardId.equals(cardId)){
                    cards.get(i).refreshCard(data);
                    return;
                }
            }
        }
    }

    /**
     * These message codes are handled in onHandleMessage. MESSSAGE_NEXT_CHAPTER is also the id
     * given to one TipManager and the code used for user-task results.
     */
    private static final int MESSAGE_RELOAD_DATA = 3002;
    private static final int MSG_AUTO_REFRESH = 3001;
    private static final int MESSSAGE_NOTIFY_DATA = 3011;
    private static final int MSG_ACTIVITY_AREA = 3012;
    private static final int MESSSAGE_LOAD_ADV = 8012;
    private static final int MESSSAGE_REFRESH = 8000008;
    private static final int MESSSAGE_NEXT_CHAPTER = 13;

    private boolean canSearchClick = true;
    /**
     * Built once and moved to the end of each new non-empty network page, because it is removed
     * from the adapter before a new page is added.
     */
    private DiscoveryLastViewCard lastViewCard ;
    /**
     * Ensures the no-more footer is added at most once until showAllDone resets it.
     */
    private boolean lastCardAppended = false;
    /**
     * Tracks the card whose first-card flag is set, so that flag can be cleared when a later batch
     * brings its own first card.
     */
    private DiscoveryBaseCard firstCard = null;
    /**
     * Starts as true, so the first scroll past the threshold forces the header fully opaque.
     */
    private boolean actionBarOpaque = true;
    private int actionBarColor;
    private LoadFailTip loadFailTip;
    private DiscoveryHeaderHolder headerView;
    private DiscoveryAdvCard headerCardFactory;
    private View searchHeaderView;
    private SearchTopView searchTopView;
    boolean statusBarDark = false;
    /**
     * Set by onPullRefresh and cleared by onUpdateEnd.
     */
    boolean isUpdating = false;
    boolean isAutoRefreshing = false;

    /**
     * Returns true for messages fully handled here. MESSSAGE_NOTIFY_DATA breaks out and, like
     * unknown codes, is also passed to the parent handler.
     */
    @Override
    protected boolean onHandleMessage(Message message) {
        Log.d(TAG, "handleMessageImp " + message.what);
        switch (message.what) {
            case 1: {
                if (Utility.isNeedPullAdvertisement(getApp())) {
                    AdvertisementManager.getInstance().pullAdvertisement();
                }
                return true;
            }
            // Opens today's tasks when logged in; otherwise requestLoginThen receives 12.
            case 12:
                if (LoginManager.Companion.isLogin()) {
                    QurlJumper.openTodayTask(getActivity(), (JumpActivityParameter) null, (String) null);
                } else {
                    requestLoginThen(12);
                }
                return true;
            // arg1 comes from requestUserTask: 1 when a qualifying task exists, otherwise 0.
            case MESSSAGE_NEXT_CHAPTER: {
                if (entryCard != null){
                    entryCard.setTipDismissed(message.arg1 == 1);
                }
                return true;
            }
            case MESSSAGE_REFRESH : {
                refreshWithoutPulldown(true, true);
                UserActionReporter.onUserAction("event_XF100",null);
                return true;
            }
            case MESSSAGE_LOAD_ADV : {
                bindAdvListener();
                return true;
            }
            // Shows content, stops the spinner through refreshView and onUpdateEnd, and rebinds
            // the list. Exceptions are logged instead of thrown.
            case 500000:
            case 500001: {
                try {
                    showContent();
                    if (this.refreshView != null) {
                        this.loadSucceeded = true;
                        this.refreshView.setRefreshing(false);
                    }
                    this.onUpdateEnd();
                    this.adjustLayout();

                } catch (Exception e) {
                    Log.printErrStackTrace("NativeBookStoreConfigBaseFragment", e, null, null);
                    Log.e("NativeBookStoreConfigBaseActivity", e.getMessage());
                }
                return true;
            }
            case 500003: {
                onUpdateEnd();
                adjustLayout();
                return true;
            }
            // Sent by the loader failure callback and by an empty cache result. It ends the
            // spinner and shows the failure as a tip or as the full page.
            case 500004: {
                Log.d("temptemp", "MESSAGE_PAGE_DATA_LOAD_FAILED");
                loadSucceeded = false;
                onUpdateEnd();
                showLoadFailed();
                return true;
            }
            // Posted 100 ms after restoreState receives the refresh function type.
            case 10000508: {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
            // Central merge step. Example: a cache delivery of 6 cards replaces the list, and
            // dbLoadData is true because the adapter was empty. A following network page of 8
            // removes lastViewCard from the adapter, appends it to the 8 and adds all 9, while
            // pageSize stays 8.
            case MESSSAGE_NOTIFY_DATA: {
                Bundle bundle = message.getData();
                boolean isLoading = false;
                boolean isCache = false;
                boolean isHaveMore = true;
                if (bundle != null) {
                    isLoading = bundle.getBoolean("isLoading");
                    isCache = bundle.getBoolean("isCache");
                    isHaveMore = bundle.getBoolean("isHaveMore");
                }

                cards = (List<DiscoveryBaseCard>) message.obj;
                int pageSize = 0;
                boolean dbLoadData = false;
                if (cards != null) {
                    pageSize = cards.size();
                    if (isCache) {
                        dbLoadData = (adapter.getCount() <= 0);
                        // Cache data replaces the shown cards instead of adding to them.
                        adapter.replaceCards(cards);
                        hasLoadedOnce = true;
                    } else {
                        if (lastViewCard == null){
                            lastViewCard = DiscoveryCardBuilder.buildLastViewCard();
                        } else {
                            adapter.removeCard(lastViewCard);
                        }
                        if (hasLoadedOnce && pageSize > 0) {
                            cards.add(lastViewCard);
                        }
                        adapter.addCards(cards);
                        dbLoadData = (pageSize > 0);
                        hasLoadedOnce = true;
                    }
                    // Clears the flag on the old firstCard and keeps the last card in this batch
                    // that reports isFirstCard.
                    if (dbLoadData) {
                        if (firstCard != null) {
                            firstCard.setFirstCard(false);
                        }
                        for(DiscoveryBaseCard discoveryBaseCard:cards){
                            if(discoveryBaseCard.isFirstCard()){
                                firstCard = discoveryBaseCard;
                            }
                        }
                    }
                }
                // Added once, on a cache delivery that reports no more pages: the current last
                // card is flagged last, then the no-more card goes after it.
                if (!lastCardAppended && isCache && !isHaveMore) { //添加最后一页脚布局
                    DiscoveryBaseCard card = adapter.getCard(adapter.getCount() - 1);
                    if(card != null){
                        card.setLastCard(true);
                    }
                    card = DiscoveryCardBuilder.buildNoMoreCard();
                    adapter.addCard(card);
                    lastCardAppended = true;
                }
                adjustLayout();
                showContent();

                // While the loader reports still loading, the spinner keeps running until a later
                // delivery or end message.
                if (!isLoading) {
                    onUpdateEnd();
                }
                Log.i("discoveryTips", "showUpdateTip haveAdv = " + hasHeaderAdv);
                android.util.Log.i("discoveryTips", "onDisplay=" + isDisplayed + ", visible=" + isVisible());
                // Shows a count tip only for non-empty network pages while the page is displayed
                // and visible, and not over a showing update tip. Example: 8 new cards formats the
                // string with 8.
                if (!isCache && pageSize > 0 && isDisplayed && isVisible()) {

                    if (loadFailTip == null) {
                        loadFailTip = new LoadFailTip(getActivity(), "", 0);
                    }
                    loadFailTip.setMessage(getString(R.string.discovery_feed_load_count_tip, Integer.valueOf(pageSize)));
                    if(updateTipPopup == null || !updateTipPopup.isShown()) {
                        loadFailTip.show();
                        android.util.Log.i("discoveryTips", "update toast");
                    }
                } else if (pageSize <= 0 && isCache && (adapter.getCount() <= 0)) {
                    uiHandler.sendEmptyMessage(500004);
                }
                break;
            }
            // The staleness reload goes through scheduleRefresh, which hides the ad header if
            // needed and retries on a later loop pass.
            case MESSAGE_RELOAD_DATA:
                scheduleRefresh();
                UserActionReporter.onUserAction("event_XF126",null);
                return true;
            // Parses the activity-area JSON into DiscoveryActivityBean items. It creates entryCard
            // here if data arrives before the view builds it.
            case MSG_ACTIVITY_AREA:
                if(entryCard ==null){
                    entryCard = new DiscoveryFirstCard(getActivity(), uiHandler);
                }
                entryCard.setActivityList(GsonUtils.fromJsonList(((String) message.obj), DiscoveryActivityBean.class));
                return true;

            case MSG_AUTO_REFRESH: {
                refreshWithoutPulldown(true, true);
                return true;
            }

            default:
                break;
        }
        return super.onHandleMessage(message);
    }

    /**
     * The callback is ignored once the fragment is detached. An ad switches to the overlay layout:
     * no BELOW rule, adjusted card margin, a translucent search header and a dark status bar. No
     * ad changes no layout here. Either way showUpdateTip runs.
     */
    private void bindAdvListener(){
        headerCardFactory.updateAdvsData(new DiscoveryAdvListener() {
            @Override
            public void onAdvStateChanged(boolean hasAdv) {
                if (!DiscoveryFragment.this.isAdded()) {
                    Log.e(TAG, " handleDiscoveryAdv DiscoveryFragment not attached to Activity");
                    return;
                }
                Log.i("discoveryTips", "handleDiscoveryAdv isHaveAdv = " + hasAdv);
                hasHeaderAdv = hasAdv;
                if (hasHeaderAdv) {
                    setRefreshMargin(true);
                    headerView.adjustCardMargin(true);
                    searchHeaderView.setBackgroundColor(getResources().getColor(R.color.translucent));
                    statusBarDark = true;
                    ActivityUtils.setStatusBarDark(getReaderActivity(), statusBarDark);
                }
                showUpdateTip(hasHeaderAdv);
            }
        });
    }

    /**
     * Runs only when the channel tip setting allows it and the page is displayed. It raises the
     * SAVE_MONEY dot under DISCOVERY, creates the popup once, and records the tip as shown even
     * when an active ad keeps the popup hidden.
     */
    private void showUpdateTip(boolean hasAdv) {
        if (ChannelConfig.AppSettings.isDiscoveryTipEnabled(getActivity()) && isDisplayed) {
            RedDotManager.getInstance().setRedDot("SAVE_MONEY", "DISCOVERY", true);
            if (RomUtils.isHuawei() && FeatureFlags.isPreview) {
                if (updateTipPopup == null) {
                    Log.i("discoveryTips", "showUpdateTip 1 haveAdv = " + hasAdv);
                    updateTipPopup = new TipManager(getActivity(), MESSSAGE_NEXT_CHAPTER, R.style.popBottomDialogDimUnEnabled);
                    // Gravity 80 is Gravity.BOTTOM, so this popup sits at the bottom, lifted by
                    // the tab margin.
                    updateTipPopup.setGravity(80);
                    updateTipPopup.setY(getResources().getDimensionPixelOffset(R.dimen.maintab_tip_margin_bottom));
                    updateTipPopup.setTouchable(!CommonConfig.isNightMode);
                }
            } else {
                if (updateTipPopup == null) {
                    Log.i("discoveryTips", "showUpdateTip 2 haveAdv = " + hasAdv);
                    updateTipPopup = new TipManager(getActivity(), 12, R.style.popBottomDialogDimUnEnabled);
                    // Gravity 51 is Gravity.TOP | Gravity.LEFT; the Y offset below is updated on
                    // every call, so it follows whether an ad is present.
                    updateTipPopup.setGravity(51);
                    updateTipPopup.setX(getResources().getDimensionPixelOffset(R.dimen.discover_tip_save_margin_left));
                }
                updateTipPopup.setY(getResources().getDimensionPixelOffset(hasAdv ? R.dimen.discover_tip_save_margin_top_2 : R.dimen.discover_tip_save_margin_top_1));
                if (DarkModeUtils.isDarkModeEnabled(getApp())) {
                    updateTipPopup.setRootBackground(R.drawable.tip_common_bg_left_top_night);
                }
            }

            ChannelConfig.AppSettings.setDiscoveryTipShown(getActivity());
            if (!isAdvShowing()) {
                updateTipPopup.show();
            }
        }
    }

    /**
     * Creates the ad card and puts its view in the header; bindAdvListener later subscribes to its
     * ad state.
     */
    private void initHeaderCard() {
        headerCardFactory = new DiscoveryAdvCard(getActivity());
        headerView.addAdView(headerCardFactory.getCardView());
    }

    /**
     * Callers pass from=0 for load-more, 1 for pull refresh and 2 for entry, retry and login
     * reloads. Only a call with scroll=false swaps the list for the loading view. Results come
     * back through the listener set in onCreate.
     */
    protected void tryObtainDataWithNet(boolean forceRequest, boolean scroll, final int from) {
        Log.d(TAG, "tryObtainDataWithNet " + from + " ? 0 up 1 down 2 enter");
        if (!scroll) {
            showLoading();
        }
        DiscoveryDataLoader.getInstance().loadData(from, false);
    }
    
    /**
     * Full-page reload with from=2, used by the failure view and by scheduleRefresh.
     */
    public void retryLoad() {
	tryObtainDataWithNet(true, false, 2);
    }

    /**
     * A pull refresh also re-queries user tasks, which can update the today-task dot and the entry
     * card tip.
     */
    public void onPullRefresh(){
        Log.d(TAG, "onUpdate");
        isUpdating = true;
        tryObtainDataWithNet(false, true, 1);
        requestUserTask();
    }

    /**
     * Clears isUpdating and stops the refresh spinner; called from the data, end and failure
     * messages.
     */
    public void onUpdateEnd(){
        Log.d(TAG, "onUpdateEnd");
        isUpdating = false;
        if (refreshView != null) {
            refreshView.setRefreshing(false);
        }
    }

    /**
     * Always sends MESSSAGE_NEXT_CHAPTER, even on failure, so the entry card tip state is set in
     * every case. Example: task types [4, 4] send arg1 0; types [4, 2] set the TODAYMISSION dot
     * and send arg1 1.
     */
    public void requestUserTask() {
        UserTaskRequest request = new UserTaskRequest(1);
        request.setListener(new UserTaskListener() {

            @Override
            public void onTaskResult(final UserTaskBean taskBean, boolean success) {

                Message msg = uiHandler.obtainMessage();
                msg.what = MESSSAGE_NEXT_CHAPTER;
                msg.arg1 = 0;
                if (success && taskBean != null) {
                    List<UserTaskBean.TasksEntity> list = taskBean.getTasks();
                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            UserTaskBean.TasksEntity entity = list.get(
                                    i);
                            if (entity.getType() != 4) {
                                RedDotManager.getInstance().setRedDot("TODAYMISSION", "DISCOVERY", true);
                                msg.arg1 = 1;
                                break;

                            }
                        }
                    }
                }
                uiHandler.sendMessage(msg);
            }
        });
        UserTaskManager.getInstance(BaseApplication.getInstance()).requestTask(request);
    }

    /**
     * Does nothing while a refresh is already running. A list far down first jumps to row 3 so the
     * smooth scroll to the top stays short. When not at the top and isTop is false, it only
     * scrolls. The refresh starts 500 ms later when scrolling, or at once when already at the top.
     */
    public void refreshWithoutPulldown(boolean isRefresh, boolean isTop) {
        Log.d(TAG, "refreshWithoutPulldown " + refreshView.isRefreshing());
        if (refreshView.isRefreshing()) {
            return;
        }
        boolean alreadyAtTop = false;
        if (feedListView.getFirstVisiblePosition() > 0) {
            if (feedListView.getFirstVisiblePosition() > 3) {
                feedListView.setSelection(3);
            }
            feedListView.smoothScrollToPosition(0);
            if (!isTop) {
                return;
            }
        } else {
            alreadyAtTop = true;
        }

        if (isRefresh) {
            // give the smooth scroll time to reach the top before refreshing
            long delay = alreadyAtTop ? 0 : 500;
            // Marks the next onRefresh as programmatic, so the user-pull report is skipped.
            isAutoRefreshing = true;
            uiHandler.postDelayed(this::setRefreshingOn, delay);
        }
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (headerAdvShown) {
            // After 10 ms the search header is hidden while the ad layout is active.
            uiHandler.postDelayed(this::hideSearchHeaderDeferred, 10);
        }
    }
    private void setRefreshingOn() {
        refreshView.setRefreshing(true);
    }

    private void hideSearchHeaderDeferred() {
        showRateLimited();
    }

    /**
     * Posts the retry even with 0 delay, so the loading view and request run after the current
     * message finishes.
     */
    public void scheduleRefresh() {
        if (headerAdvShown) {
            uiHandler.postDelayed(this::hideSearchHeaderOnScroll, 1);
        }
        uiHandler.postDelayed(this::retryLoadDeferred, 0);
    }

    private void hideSearchHeaderOnScroll() {
        showRateLimited();
    }

    private void retryLoadDeferred() {
        retryLoad();
    }

    /**
     * Undoes onResumeHook: it removes the refresh receiver and red-dot listener, marks the page
     * not displayed, and dismisses the update tip.
     */
    @Override
    public void onPauseHook() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(discoveryRefreshReceiver);
        isDisplayed = false;
        if (updateTipPopup != null) {
            updateTipPopup.dismiss();
        }
        RedDotManager.getInstance().unregisterListener(redDotHandler);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * goClassify switches tabs through the activity's parent MainActivity. The refresh function
     * type schedules a plain adapter notify after 100 ms, but only when an adapter exists.
     */
    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.getBoolean("goClassify")) {
                if(getActivity() != null) {
                    ((MainActivity) getActivity().getParent()).switchToTab("stacks_tab");
                }
            }

            String func_type = bundle.getString("function_type");
            if ("PARA_TYPE_REFRESH".equals(func_type)) {
                if (adapter != null) {
                    uiHandler.sendEmptyMessageDelayed(10000508, 100);
                }
            }
        }
    }

    /**
     * Clears the singleton loader's listener so it no longer calls into this fragment, then
     * removes the receivers registered in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DiscoveryDataLoader.getInstance().setListener(null);

        if (getActivity() != null) {
            getActivity().unregisterReceiver(loginReceiver);
            getActivity().unregisterReceiver(loginOutReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(hwLoginOutReceiver);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Sets the slide transition before each activity launch started from this fragment.
        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
        super.startActivity(intent);
    }

    /**
     * Back switches to the bookstand tab and is consumed; menu is consumed with no action; all
     * other keys return false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(getActivity() != null) {
                ((MainActivity) getActivity()).switchToTab("bookstand_tab");
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return false;
    }
    private String getPageName() {
        return TAG;
    }

    /**
     * Implemented in bindAdvListener and passed to the ad card, which reports whether an ad is
     * present.
     */
    public interface DiscoveryAdvListener {
        void onAdvStateChanged(boolean isHaveAdv);
    }
}
