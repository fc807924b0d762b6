/*
 * Runs the bookstore's channel tabs: a ViewPager of child fragments under a sliding tab strip, a
 * search header that animates out of and back into view, a floating view layer, a network-error
 * tip and a dialog of pushed books. onViewCreated binds the views and starts a background load of
 * the tab list from ChannelConfig JSON, falling back to the default list, after which refreshTabs
 * on the main thread rebuilds tabInfoList and tabExposed and picks the start tab: a pending id, a
 * forced tab or the last saved one. Most helpers read the shared tabInfos array together with
 * currentTabIndex and treat it as aligned by index with the pager pages. Each resume refreshes the
 * search hint, reports exposure, tells the current page it is visible and queues delayed and
 * push-dialog work on uiHandler. onHandleMessage then chooses between the push-book dialog, the
 * InkScreenDialogManager dialog and showAdvIfNeeded.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.activity.AdvFragment;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.audiobook.player.floating.FloatWindowRegistry;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.inkscreen.InkScreenDialogManager;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.readertask.protocol.PushBookDialogTask;
import com.qq.reader.common.readertask.protocol.PushBookGiveFreeTask;
import com.qq.reader.common.utils.AdvertisementManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.MemoryInfoUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.dataprovider.callback.ImmersionCallback;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.bean.PushBookInfos;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.qq.reader.module.bookstore.dataprovider.helper.FloatViewManager;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.ScrollUtils;
import com.qq.reader.module.bookstore.qnative.adapter.ChannelTabAdapter;
import com.qq.reader.module.bookstore.qnative.adapter.TabAdapter;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.NetErrorTipView;
import com.qq.reader.view.RoundImageView;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeDynamicTabFragment extends AdvFragment {
    /**
     * Backing list handed to ChannelTabAdapter. refreshTabs clears and refills it. setPendingTab
     * uses its emptiness to tell whether tabs have loaded yet.
     */
    protected List<TabInfo> tabInfoList = new ArrayList<>();
    private View rootView;
    private TabAdapter tabPagerAdapter;
    private WebAdViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Index of the selected pager page. It starts at 0 and changes only in onPageSelected, and it
     * is the index used into tabInfos and tabExposed.
     */
    private int currentTabIndex = 0;
    private ImageView searchIconView;
    private TextView searchHint;
    private View searchArea;

    private View searchHeader;
    private View searchTopBg;
    private LinearLayout floatLayout;
    // 传入的跳转标识
    private String pendingTabId;
    /**
     * JSON text whose push_id field goes into shown events; refreshTabs also passes it to
     * ChannelTabInfo.convertViewPageTabInfo.
     */
    public String pushInfo = "";

    // 浮层
    private FloatViewManager helper;
    /**
     * Loaded from ChannelConfig.AppSettings.isFeedTipShown in registerNetworkListener; once true,
     * handleListScroll never shows the feed tip again.
     */
    private boolean hasShownTips;
    //列表是否滑动到底部
    private boolean isReachBottom = false;

    // 导航
    private ChannelTabInfo[] tabInfos;
    /**
     * One flag per entry of tabInfos, sized in refreshTabs. markTabExposed and unmarkTabExposed
     * write it, and onTabSelected reads it to choose the search bar style.
     */
    private boolean[] tabExposed;

    /**
     * 0 while the search header is shown and 1 once it is hidden. The animate methods check it so
     * that a repeated call for the same state does nothing.
     */
    private int searchBarState = 0;
    /**
     * Content top padding last applied to a non-immersive page by applyHeaderOffset, not counting
     * the net error tip height; it stays -1 until that happens.
     */
    public int contentTopOffset = -1;
    /**
     * Handed to ChannelTabInfoManager.updateSearchBarStyle in refreshFloatLayout.
     * updateTabTextColors uses per-tab colours only while it holds 1, so the starting -1 means
     * default colours.
     */
    private AtomicInteger tabTextState = new AtomicInteger(-1);


    private final static String TAG = "NativeDynamicTabFragment";

    /**
     * Set this before the tab list loads, because refreshTabs reads pushInfo when it builds the
     * page infos.
     */
    public void setPushInfo(String pushInfo) {
        this.pushInfo = pushInfo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        MonitorHelper.startResConsume(getPageTag());
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.native_dynamic_tab_layout, container, false);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Binding the views here means every field set in registerNetworkListener is null until
        // the view exists.
        super.onViewCreated(view, savedInstanceState);
        registerNetworkListener();
    }

    @Override
    public void onResumeHook() {
        // The order matters: the hint must be applied before any search click, and the current
        // page must exist before it can be refreshed or told it is visible.
        super.onResumeHook();
        MonitorHelper.endResConsume(getPageTag());
        FloatWindowRegistry.getInstance().toggleFloatView(getActivity(), false);

        // Keeps the value returned by applySearchHint in tag, which onSearchAreaClick later passes
        // to QurlJumper.openSearch.
        tag = applySearchHint(getContext(), searchHint);
        // Message 1 reaches onHandleMessage 1.5 s later, where it may pull advertisements and show
        // the InkScreenDialogManager dialog.
        uiHandler.sendEmptyMessageDelayed(1, 1500);
        checkPushBookDialog();

        noOp();

        showRateLimited();

        // showLoginPrompt returns the adapter's fragment for the pager's current item, or null
        // when no adapter exists yet; each branch calls it again before casting.
        if (showLoginPrompt() instanceof ChannelWebFragment) {
            ChannelWebFragment webFragment = (ChannelWebFragment) showLoginPrompt();
            webFragment.refreshFromJs();
        }

        if (showLoginPrompt() instanceof ChannelRecommendFragment) {
            ChannelRecommendFragment recommendFragment = (ChannelRecommendFragment) showLoginPrompt();
            recommendFragment.notifyDataChanged();
        }

        // Applies immersive mode according to what DarkModeUtils reports for the host activity.
        ActivityUtils.applyImmersiveMode(getReaderActivity(), DarkModeUtils.isImmersiveActivity(getActivity()));

        // Re-checks the bookshelf state of each book in the open push dialog, since books may have
        // been added elsewhere while the fragment was paused.
        updatePushBookStatus();

        notifyCurrentFragmentShown();
        refreshDisplayMode();
    }

    /**
     * The InkScreenDialogManager dialog is only considered when RomUtils.isHuawei() is true and
     * the manager says it should show; in every other case showAdvIfNeeded runs. The
     * SHOW_ADVERTISEMENT message applies the same rule.
     */
    private void refreshDisplayMode() {
        if (RomUtils.isHuawei()) {
            if (InkScreenDialogManager.getInstance().shouldShowDialog()) {
                refreshInkScreenContent();
            } else {
                showAdvIfNeeded();
            }
        } else {
            showAdvIfNeeded();
        }
    }

    /**
     * Reports a shown event carrying the push_id read from pushInfo. When pushInfo is empty or its
     * JSON fails to parse, the error is printed and push_id stays empty.
     */
    private void showRateLimited() {
        String push_id = "";
        if (!TextUtils.isEmpty(pushInfo)) {
            try {
                push_id = new JSONObject(pushInfo).optString("push_id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        new ShownEvent.ShownEventBuilder("").setExtra("").setPushId(push_id).build().report();
    }


    /**
     * 设置待跳转的Tab标识，如果Fragment未准备好则延迟执行
     *
     * @param pendingTabId Tab标识
     */
    public void setPendingTab(String pendingTabId) {
        // When tabs are already loaded the scroll happens now and the id is cleared; otherwise the
        // id waits for refreshTabs, which scrolls to it and clears it.
        this.pendingTabId = pendingTabId;
        // 传入的id一定需要在列表当中，否则默认滚动到第一个
        if (tabInfoList != null && tabInfoList.size() > 0) {
            scrollToTab(pendingTabId);
            this.pendingTabId = null;
        }
    }


    /**
     * Despite its name, this binds every header, pager and tab strip view, sets up the strip, and
     * then starts the tab load. When the activity is missing or finishing it returns before
     * anything is bound, so the fields stay null and later methods rely on their own null checks.
     */
    private void registerNetworkListener() {
        if(getActivity() == null || getActivity().isFinishing()){
            return;
        }
        viewPager = rootView.findViewById(R.id.fragment_view_pager);
        tabStrip = rootView.findViewById(R.id.common_tab_tabs);
        searchHeader = rootView.findViewById(R.id.search_header);
        searchArea = rootView.findViewById(R.id.search_area);
        searchTopBg = rootView.findViewById(R.id.search_top_bg);
        floatLayout = rootView.findViewById(R.id.float_layout);
        helper = new FloatViewManager(floatLayout, "jingxuan");
        // mutate() gives this view its own drawable state, so setting alpha 0 here does not change
        // other users of the same background resource.
        if (searchTopBg.getBackground() != null) {
            searchTopBg.getBackground().mutate().setAlpha(0);
        }
        // Pushes the header below the status bar: the top padding is AppConstant.statusBarHeight
        // plus the spacing_l dimension.
        searchHeader.setPadding(0, AppConstant.statusBarHeight + context.getResources().getDimensionPixelOffset(R.dimen.spacing_l), 0, 0);
        // The adapter shares the tabInfoList instance, so refreshTabs can refill the list and
        // notify the adapter without building a new one.
        tabPagerAdapter = new ChannelTabAdapter(getChildFragmentManager(), tabInfoList, viewPager, getContext());
        viewPager.setAdapter(tabPagerAdapter);


        tabStrip.setViewPager(viewPager);
        Typeface typeface = TypefaceUtils.loadTypeface("siyuansong", true);
        tabStrip.setTypeface(typeface, -1);
        tabStrip.setIndicatorColor(context.getResources().getColor(R.color.reader_dynamic_indicator));
        tabStrip.setLineRightAndLeftPadding(CommonUtility.dip2px(12), CommonUtility.dip2px(12));

        // Page changes update currentTabIndex, run onTabSelected and store the selected tab's id
        // with ChannelConfig.saveLastTabId. refreshTabs reads that id back on the next load to
        // restore the last tab.
        tabStrip.setOnPageChaneListenerForTitle(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSwlected " + position);
                currentTabIndex = position;
                NativeDynamicTabFragment.this.onTabSelected(position);
                // The length check guards against a selection that arrives before tabInfos is
                // loaded, or while it is shorter than the pager.
                if (tabInfos != null && tabInfos.length > position) {
                    ChannelTabInfo tabInfo = tabInfos[position];
                    if (tabInfo != null)
                        ChannelConfig.saveLastTabId(String.valueOf(tabInfo.getId()));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.d(TAG, "onPageScrolled() called with: position = [" + position + "], positionOffset = [" + positionOffset + "], positionOffsetPixels = [" + positionOffsetPixels + "]");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                handleTipsForPageState(state);
            }
        });

        // Called back by the strip to recolour the tab titles, with the selected position passed
        // in.
        tabStrip.setUpdateTabTextListener((container, position) -> updateTabTextColors((ViewGroup) container, position));
        tabStrip.setCompatible(true);
        viewPager.setCurrentItem(currentTabIndex);

        searchHint = rootView.findViewById(R.id.search_hint);
        searchIconView = rootView.findViewById(R.id.search_icon);
        rootView.findViewById(R.id.search_area).setOnClickListener(view -> onSearchAreaClick(view));

        // Starts the background tab load only after the adapter and strip exist, because its
        // main-thread step, refreshTabs, uses both.
        unregisterNetworkListener();
        hasShownTips = ChannelConfig.AppSettings.isFeedTipShown(getApp());
    }

    /**
     * Opens search with the hint text that is currently shown, so the hint must already be set,
     * then reports the click for the current tab.
     */
    private void onSearchAreaClick(View view) {
        if (getActivity() != null) {
            String searchName = searchHint.getHint().toString();
            QurlJumper.openSearch(getActivity(), "2", searchName, String.valueOf(tag));
            reportSearchClick(searchName);
        }
    }

    /**
     * Recolours each tab title. It only runs when tabInfos has at least as many entries as the
     * container has children, so every child has a ChannelTabInfo. The selected tab falls back to
     * the select colour and the others to the normal colour.
     */
    private void updateTabTextColors(ViewGroup container, int position) {
        int childCount = container.getChildCount();
        if (tabInfos != null && tabInfos.length >= childCount) {
            boolean colorEnable = tabTextState.get() == 1;
            for (int i = 0; i < childCount; i++) {
                ChannelTabInfo info = tabInfos[i];
                View tabView = container.getChildAt(i);
                viewPager.setCurrentItem(currentTabIndex);
                TextView title = (TextView) ViewHolderUtil.getView(tabView, R.id.tab_text);
                String tabTextColor = info.getColor();
                if (i == position) {
                    setTabTextColor(colorEnable, title, tabTextColor, context.getResources().getColor(R.color.reader_dynamic_tab_select));
                } else {
                    setTabTextColor(colorEnable, title, tabTextColor, context.getResources().getColor(R.color.reader_dynamic_tab_normal));
                }
            }
        }
    }

    /**
     * The tab's colour string is used only when it is non-empty and colorEnable is true; otherwise
     * the given default applies. Color.parseColor throws IllegalArgumentException for a string it
     * cannot parse.
     */
    private void setTabTextColor(boolean colorEnable, TextView textView, String tab, @ColorInt int defaultColor) {
        if (!TextUtils.isEmpty(tab) && colorEnable) {
            textView.setTextColor(Color.parseColor(tab));
        } else {
            textView.setTextColor(defaultColor);
        }
    }

    /**
     * Exposes the search header view to callers outside the fragment.
     */
    public View adjustLayout() {
        return searchHeader;
    }

    public FloatViewManager getFloatHelper() {
        return helper;
    }

    /**
     * Despite its name, this loads the tab list on a ReaderIOTask, and it runs again after each
     * successful loadDataWithCallback request. It writes tabInfos on the IO thread and hands
     * rendering to the main thread.
     */
    private void unregisterNetworkListener() {
        ReaderTaskManager.getInstance().addTask(new ReaderIOTask() {
            @Override
            public void run() {
                super.run();
                // Sets the pager's offscreen page limit from the available memory before the tabs
                // are rebuilt.
                adjustOffscreenPageLimit();
                String tabJson = ChannelConfig.getChannelTabJson();
                tabInfos = null;
                try {
                    // An empty parsed array, or any exception from reading or parsing, including a
                    // null result, falls back to ChannelTabInfoManager.loadDefaultTabInfo.
                    tabInfos = GsonUtils.fromJson(tabJson, ChannelTabInfo[].class);
                    if (tabInfos.length <= 0) {
                        tabJson = ChannelTabInfoManager.loadDefaultTabInfo();
                        tabInfos = GsonUtils.fromJson(tabJson, ChannelTabInfo[].class);
                    }
                } catch (Exception e) {
                    tabJson = ChannelTabInfoManager.loadDefaultTabInfo();
                    tabInfos = GsonUtils.fromJson(tabJson, ChannelTabInfo[].class);
                    e.printStackTrace();
                }

                // refreshTabs touches views, so it runs on the main thread, and only while
                // isActive() still holds.
                ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                    @Override
                    public void execute() {
                        if (isActive()) {
                            refreshTabs();
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether to show the push-book dialog. It skips the request while a dialog is
     * showing or while ChannelConfig's next-allowed time is still in the future. Every reply ends
     * in exactly one uiHandler message: PUSH_BOOK_SHOW_DIALOG or SHOW_ADVERTISEMENT.
     */
    private void checkPushBookDialog() {
        // 如果上次显示还未点击或者消失，直接返回
        if (null != pushBookDialog && pushBookDialog.isShowing()) {
            return;
        }
        // 如果上次到期时间未到，不需要请求后台
        if (ChannelConfig.getNextPushDialogTime() > System.currentTimeMillis()) {
            Log.d(TAG, "没有到可以弹框的时间");
            return;
        }
        ReaderProtocolTask pushBookProtocolTask = new PushBookDialogTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String responseStr, long protocolType) {
                Log.e(TAG, "");
                // A reply that cannot be mapped, or that has no body, sends SHOW_ADVERTISEMENT
                // instead of a dialog.
                PushBookInfos pushBookInfo = GsonUtils.fromJson(responseStr, PushBookInfos.class);
                if (null != pushBookInfo && null != pushBookInfo.getBody()) {

                    long lastShowDialogTime = ChannelConfig.getLastPushDialogTime();
                    Message m = null;
                    // A stored last-show time of zero or less means the dialog has never been
                    // shown, so it is shown without checking the interval.
                    if (lastShowDialogTime <= 0) {
                        // 没弹过框，需要弹框
                        m = uiHandler.obtainMessage();
                        m.obj = pushBookInfo;
                        m.what = PUSH_BOOK_SHOW_DIALOG;
                        uiHandler.sendMessage(m);
                    } else {
                        // 之前弹过框，需要判断是否到了弹框间隔
                        long interval = System.currentTimeMillis() - lastShowDialogTime;
                        // Converts hours to milliseconds; for example 24 hours gives 24 ×
                        // 3,600,000 = 86,400,000 ms.
                        long showDialogInterval = pushBookInfo.getBody().getIntervalHours() * 60 * 60 * 1000;
                        // Example: last shown 10 hours ago gives 36,000,000 ms, which is below
                        // 86,400,000 for a 24-hour interval, so SHOW_ADVERTISEMENT is sent instead
                        // of the dialog.
                        if (interval >= showDialogInterval) {
                            // 可以弹框
                            m = uiHandler.obtainMessage();
                            m.obj = pushBookInfo;
                            m.what = PUSH_BOOK_SHOW_DIALOG;
                            uiHandler.sendMessage(m);
                        } else {
                            // 不到弹框间隔
                            uiHandler.sendEmptyMessage(SHOW_ADVERTISEMENT);
                        }
                    }
                } else {
                    uiHandler.sendEmptyMessage(SHOW_ADVERTISEMENT);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception exception) {
                Log.e(TAG, "");
                // A failed request also sends SHOW_ADVERTISEMENT, so the advertisement path still
                // runs.
                uiHandler.sendEmptyMessage(SHOW_ADVERTISEMENT);
            }
        });
        ReaderTaskManager.getInstance().addTask(pushBookProtocolTask);
    }


    /**
     * availMem is in bytes, and dividing by 1024 twice gives MiB. Example: 300 MiB free is above
     * 200, so two pages are kept on each side; exactly 200 or 150 keeps one. Nothing changes if
     * the activity, pager or memory info is missing.
     */
    private void adjustOffscreenPageLimit() {
        if (null != getActivity() && viewPager != null) {
            ActivityManager.MemoryInfo memoryInfo = MemoryInfoUtils.getMemoryInfo(getActivity());
            if (null != memoryInfo) {
                long systemTotal = memoryInfo.availMem / 1024 / 1024;// 当前系统剩余多少内存
                if (systemTotal > 200) {
                    viewPager.setOffscreenPageLimit(2);
                } else {
                    viewPager.setOffscreenPageLimit(1);
                }
                Log.d(TAG, "handleOffscreenPageLimit: 系统总内存: " + systemTotal + "");
            }
        }
    }

    /**
     * Rebuilds the pages from tabInfos and chooses the start tab. The order is: a pending id
     * first, then a forced tab when ChannelConfig asks for one, and otherwise the last saved tab
     * id.
     */
    private void refreshTabs() {
        if (tabInfos == null || tabInfos.length <= 0) {
            String tabJson = ChannelTabInfoManager.loadDefaultTabInfo();
            tabInfos = GsonUtils.fromJson(tabJson, ChannelTabInfo[].class);
        }
        // The adapter is notified while the list is empty. showAllDone then re-sets the adapter
        // and notifies again once the new tabs are in the list.
        tabInfoList.clear();
        tabPagerAdapter.notifyDataSetChanged();
        tabInfoList.addAll(ChannelTabInfo.convertViewPageTabInfo(tabInfos, pushInfo));
        if (tabInfos != null && tabInfos.length > 0) {
            // Every reload allocates new tabExposed flags, so all flags start false.
            tabExposed = new boolean[tabInfos.length];
        }
        // showAllDone moves the pager to item 0, and onTabSelected(0) then runs the exposure and
        // styling work for that first page.
        showAllDone();
        onTabSelected(0);
        if (!TextUtils.isEmpty(pendingTabId)) {
            scrollToTab(pendingTabId);
            pendingTabId = null;
        } else {
            Log.i(TAG, "recommend force exposure");
            // A forced tab is applied at most once: the flag is cleared right after use. The
            // stored id goes through setPendingTab, which scrolls immediately because tabInfoList
            // is already filled.
            if (ChannelConfig.isForceShowTab()) {//需要强推
                Log.i(TAG, "Recommend Force Exposure ok");
                // Integer.MIN_VALUE marks that no forced tab id is stored, and in that case no
                // scroll happens.
                if (Integer.MIN_VALUE != ChannelConfig.getForceShowTabId()) {//待推荐id不是默认值
                    setPendingTab(String.valueOf(ChannelConfig.getForceShowTabId()));//去指定
                }
                //关闭服务器要强推状态
                ChannelConfig.setForceShowTab(false);
                // indexOfTab returns 0 for an unknown id, so the period saved below is then the
                // first tab's begin and end time joined by an underscore.
                int index = indexOfTab(String.valueOf(ChannelConfig.getForceShowTabId()));
                if (tabInfos != null && tabInfos.length > index) {
                    ChannelConfig.saveForceShowPeriod(tabInfos[index].getForceShowBeginTime() + "_" + tabInfos[index].getForceShowEndTime());
                }
            } else {
                scrollToTab(ChannelConfig.getLastTabId());
            }
        }
    }

    /**
     * Reports exposure for currentTabIndex and updates the immersion of the page shown there. It
     * then restyles the search bar using that tab's exposed flag, so it reads currentTabIndex and
     * not position.
     */
    private void onTabSelected(int position) {
        reportTabExposure();
        ChannelTabInfoManager.updateFragmentImmersion(getCurrentBookPage(), this);
        if (tabExposed != null && tabExposed.length > currentTabIndex) {
            refreshFloatLayout(tabExposed[currentTabIndex]);
        }
    }

    /**
     * Returns the fragment for the pager's current item, or null when the adapter has not been
     * created yet.
     */
    protected BaseFragment showLoginPrompt(){
        if (tabPagerAdapter == null)
            return null;
        return tabPagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    /**
     * Setting the adapter again makes the pager rebuild its pages from the refilled list. The
     * pager then moves to item 0, and callers scroll to a specific tab afterwards.
     */
    public void showAllDone() {
        viewPager.setAdapter(tabPagerAdapter);
        tabPagerAdapter.notifyDataSetChanged();
        if (tabStrip != null)
            tabStrip.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            // Sent with a 1.5 s delay from onResumeHook. It shows the InkScreenDialogManager
            // dialog only when the manager asks for it and it is not already showing.
            case 1:
                if (Utility.isNeedPullAdvertisement(getApp())) {
                    AdvertisementManager.getInstance().pullAdvertisement();
                }
                if (InkScreenDialogManager.getInstance().shouldShowDialog() && !InkScreenDialogManager.getInstance().isDialogShowing()) {
                    refreshInkScreenContent();
                }
                break;
            case PUSH_BOOK_SHOW_DIALOG://请求后台成功回调，并决定是否弹框
                // The show time is saved before showPushBookDialog runs, so it is recorded even
                // when that method returns early on missing data.
                ChannelConfig.saveLastPushDialogTime();//记录当前弹框时间
                showPushBookDialog((PushBookInfos) msg.obj);
                return true;
            case 8000006:
                refreshCurrentFragment();
                break;
            case SHOW_ADVERTISEMENT:
                if (RomUtils.isHuawei()) {
                    if (InkScreenDialogManager.getInstance().shouldShowDialog()) {
                        refreshInkScreenContent();
                    } else {
                        showAdvIfNeeded();
                    }
                } else {
                    showAdvIfNeeded();
                }
                return true;
            default:
                return super.onHandleMessage(msg);
        }
        return true;
    }


    /**
     * Forwards the result of requesting channel tab info to the callback. On success the tab list
     * is reloaded and rebuilt first; on failure only the callback runs. A null callback is
     * allowed.
     */
    public void loadDataWithCallback(final ChannelTabInfoManager.ChannelTabCallback callback) {
        ChannelTabInfoManager.requestChannelTabInfo(new ChannelTabInfoManager.ChannelTabCallback() {
            @Override
            public void onLoaded(String json) {
                unregisterNetworkListener();
                if (callback != null) {
                    callback.onLoaded(json);
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (getActivity() == null) {
            return;
        }
        if(!NetworkUtil.isNetworkAvailable()){
            ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                @Override
                public void execute() {
                    ToastHelper.showToast(getActivity(), R.string.net_disconnect_toast);
                }
            });
            return;
        }
        // The toasts go through runOnMainThread. On success, FreeUserManager decides between the
        // free-state and paid-state action report and toast.
        loadDataWithCallback(new ChannelTabInfoManager.ChannelTabCallback() {
            @Override
            public void onLoaded(String json) {
                if (visible) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                        @Override
                        public void execute() {
                            if (FreeUserManager.getInstance().isFree()) {
                                UserActionReporter.onUserAction("event_XE232", null);
                                ToastHelper.showToast(getActivity(), R.string.reader_free_success);
                            } else {
                                UserActionReporter.onUserAction("event_XE237", null);
                                ToastHelper.showToast(getActivity(), R.string.reader_pay_success);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                if (visible) {
                    ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                        @Override
                        public void execute() {
                            ToastHelper.showToast(getActivity(), R.string.reader_pay_or_free_failed);
                        }
                    });
                }
            }
        });
    }

    /**
     * Calls onReload on the current page. It does nothing while the pager is unbound or no page
     * exists.
     */
    private void refreshCurrentFragment() {
        if (viewPager != null) {
            BaseFragment fragment = showLoginPrompt();
            if (fragment != null) {
                fragment.onReload();
            }
        }
    }

    /**
     * Calls onVisible on the current page, under the same pager and null guards as
     * refreshCurrentFragment.
     */
    private void notifyCurrentFragmentShown() {
        if (viewPager != null) {
            BaseFragment baseFragment = showLoginPrompt();
            if (baseFragment != null) {
                baseFragment.onVisible();
            }
        }
    }

    /**
     * 设置并切换到指定Tab
     *
     * @param id Tab标识
     */
    public void scrollToTab(String id) {
        // An id that is unknown, empty or null goes to the first tab, because indexOfTab then
        // returns 0.
        int index = indexOfTab(id);
        if (viewPager != null) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Searches tabInfos linearly for the first entry whose id, turned into a string, equals id. It
     * returns 0 for empty input, before tabs load, on no match, or when an entry throws (for
     * example a null entry).
     */
    private int indexOfTab(String id) {
        try {
            if (!TextUtils.isEmpty(id) && tabInfos != null) {
                for (int i = 0; i < tabInfos.length; i++) {
                    ChannelTabInfo channelTabInfo = tabInfos[i];
                    if (TextUtils.equals(String.valueOf(channelTabInfo.getId()), id)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    @Override
    public void onPauseHook() {
        super.onPauseHook();
        BookstoreViewUtils.dismissFeedTip();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void ensureNetTip() {
        super.ensureNetTip();

        if (!RomUtils.isHuawei()) return;

        if (netErrorTip != null || rootView == null) return;

        netErrorTip = rootView.findViewById(R.id.net_setting);
        try {
            // If the fragment is no longer active, the field is reset so a later call can try
            // again.
            if (!isActive()) {
                netErrorTip = null;
                return;
            }
            // A refresh with a network available hides the tip and reloads the current page.
            // Without a network the tap does nothing.
            netErrorTip.setOnRefreshListener(new NetErrorTipView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (NetworkUtil.isNetworkAvailable()) {
                        setNetErrorVisible(false);
                        refreshCurrentFragment();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param offset 转移的距离
     */
    public void hideHeaderAnimated(final int offset) {
        // Does nothing when the header is already hidden or the adapter does not exist yet.
        if (searchBarState == 1 || tabPagerAdapter == null) return;
        searchBarState = 1;
        // Moves the header from 0 to -offset over 300 ms; each frame goes through
        // applyHeaderOffset.
        ValueAnimator animator = ValueAnimator.ofInt(0, -1 * offset);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> onHideAnimationUpdate(offset, animator, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once hidden, an immersive current page also gets the top background shown. Other
                // pages only get the header made invisible.
                ImmersionCallback currentBookPage = getCurrentBookPage();
                if (currentBookPage != null && currentBookPage.isImmersive()) {
                    setSearchHeaderVisible(false);
                    setSearchTopBgVisible(true);
                } else {
                    setSearchHeaderVisible(false);
                }
            }
        });
        animator.start();
    }

    /**
     * Forwards each frame to applyHeaderOffset; the animation argument is not used.
     */
    private void onHideAnimationUpdate(int offset, ValueAnimator animator, ValueAnimator animation) {
        applyHeaderOffset(offset, animator);
    }

    /**
     * Reverses hideHeaderAnimated: it moves from -offset back to 0 over 300 ms, then shows the
     * header and hides the top background. It does nothing when the header is already shown or the
     * adapter is missing.
     */
    public void showHeaderAnimated(final int offset) {
        if (searchBarState == 0 || tabPagerAdapter == null) return;
        searchBarState = 0;
        ValueAnimator animator = ValueAnimator.ofInt(-1 * offset, 0);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> onShowAnimationUpdate(offset, animator, animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setSearchHeaderVisible(true);
                setSearchTopBgVisible(false);
            }
        });
        animator.start();
    }

    /**
     * Forwards each frame to applyHeaderOffset, just as the hide path does.
     */
    private void onShowAnimationUpdate(int offset, ValueAnimator animator, ValueAnimator animation) {
        applyHeaderOffset(offset, animator);
    }

    public int getSearchBarState() {
        return searchBarState;
    }

    public int getContentTopOffset() {
        return contentTopOffset;
    }

    /**
     * Height of the net error tip, counted only while it is VISIBLE; an INVISIBLE or missing tip
     * counts as 0.
     */
    public int getNetErrorHeight() {
        if (netErrorTip != null && netErrorTip.getVisibility() == View.VISIBLE) {
            return netErrorTip.getMeasuredHeight();
        }
        return 0;
    }

    /**
     * Moves the header, top background, tab strip and net error tip by the current animated value.
     * It then sets the top padding of every non-immersive page that has a view, so their content
     * stays below the strip.
     */
    private void applyHeaderOffset(int offset, ValueAnimator animator) {
        if (searchTopBg == null || searchHeader == null || tabStrip == null || tabPagerAdapter == null) return;
        Integer animatedValue = (Integer) animator.getAnimatedValue();
        searchHeader.setY(animatedValue);
        searchTopBg.setY(animatedValue);
        // Example: status bar 72 px, offset 120 and animated value -60 give headerTo = 72 + 120 -
        // 60 = 132, so the strip sits at y 132.
        int headerOffSet = AppConstant.statusBarHeight + offset;
        int headerTo = headerOffSet + animatedValue;
        tabStrip.setY(headerTo);

        if (netErrorTip != null) {
            netErrorTip.setY(CommonUtility.dip2px(50) + headerTo);
        }

        // The loop stops at the shorter of tabInfos and the adapter's page count, so only pages
        // that exist are padded.
        if (tabInfos != null && tabInfos.length > currentTabIndex) {
            for (int i = 0; i < tabInfos.length && i < tabPagerAdapter.getCount(); i++) {
                ChannelTabInfo tabInfo = tabInfos[i];
                boolean immersive = tabInfo.isImmersion();
                BaseFragment fragment = tabPagerAdapter.getFragment(i);
                if (!immersive && fragment != null) {
                    View view = fragment.getView();
                    if (view != null) {
                        // The padding is 50 dp plus headerTo plus any visible net error height.
                        // contentTopOffset stores only the part without the tip height.
                        int offset1 = Utility.dip2px(50) + headerTo;
                        view.setPadding(0, offset1 + getNetErrorHeight(), 0, 0);
                        contentTopOffset = offset1;
                    }
                }
            }
        }
        Log.d(TAG, "onAnimationUpdate: animatedValue: " + animatedValue);
    }


    /**
     * INVISIBLE keeps the header's layout space, so the views below it do not move when it is
     * hidden.
     */
    public void setSearchHeaderVisible(boolean visible) {
        if (visible) {
            searchHeader.setVisibility(View.VISIBLE);
        } else {
            searchHeader.setVisibility(View.INVISIBLE);
        }
    }

    public void setSearchTopBgVisible(boolean visible) {
        if (visible) {
            searchTopBg.setVisibility(View.VISIBLE);
        } else {
            searchTopBg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Puts the same alpha on the backgrounds of the strip, header and top background, creating
     * white ColorDrawables where a background is missing. Example: alpha 0.5 gives (int) 127.5 =
     * 127.
     */
    public void setHeaderBackgroundAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        if (tabStrip == null || searchHeader == null) return;
        Drawable searchTabBg = tabStrip.getBackground();
        Drawable searchHeaderBg = searchHeader.getBackground();
        Drawable searchHeaderTopBg = searchTopBg.getBackground();
        if (searchTabBg == null) {
            searchTabBg = new ColorDrawable(Color.WHITE);
            tabStrip.setBackground(searchTabBg);
        }

        if (searchHeaderBg == null) {
            searchHeaderBg = new ColorDrawable(Color.WHITE);
            searchHeader.setBackground(searchHeaderBg);
        }

        if (searchHeaderTopBg == null) {
            searchHeaderTopBg = new ColorDrawable(Color.WHITE);
            searchHeader.setBackground(searchHeaderTopBg);
        }

        // mutate() keeps the alpha change off any drawable state shared with other views.
        searchTabBg.mutate().setAlpha((int) (alpha * 255));
        searchHeaderBg.mutate().setAlpha((int) (alpha * 255));
        searchHeaderTopBg.mutate().setAlpha((int) (alpha * 255));
    }

    /**
     * Fades the strip and header views as a whole, content included, unlike
     * setHeaderBackgroundAlpha, which fades only their backgrounds.
     */
    public void setHeaderViewsAlpha(@FloatRange(from = 0, to = 1) float alpha) {
        if (tabStrip == null || searchHeader == null) return;
        tabStrip.setAlpha(alpha);
        searchHeader.setAlpha(alpha);
    }

    /**
     * Hands the current page, the current tab info, the search views, the strip and tabTextState
     * to ChannelTabInfoManager.updateSearchBarStyle, which styles the search bar.
     */
    public void refreshFloatLayout(boolean isExposured) {
        ImmersionCallback currentBookPage = getCurrentBookPage();
        ChannelTabInfo channelTabInfo = getCurrentTabInfo();
        ChannelTabInfoManager.updateSearchBarStyle(currentBookPage, tabTextState, channelTabInfo, searchHint, searchArea, searchIconView, searchIcon, tabStrip, isExposured);
    }

    /**
     * Marks the tab exposed whatever the value of exposed is; exposed only decides whether the
     * search bar is restyled right away. An unknown id marks index 0, because indexOfTab returns 0
     * for it.
     */
    public void markTabExposed(int tabId, boolean exposed) {
        if (tabExposed == null) return;
        int index = indexOfTab(String.valueOf(tabId));
        if (tabExposed.length > index) {
            tabExposed[index] = true; // 标记曝光过
        }
        if (!exposed) return;
        refreshFloatLayout(true);
    }

    /**
     * 标记指定索引的Tab未被曝光
     *
     * @param tabInfoId Tab的Id
     */
    public void unmarkTabExposed(int tabInfoId) {
        if (tabExposed == null) return;
        // An unknown id resolves to index 0, so that flag is the one cleared.
        int index = indexOfTab(String.valueOf(tabInfoId));
        if (tabExposed.length > index) {
            tabExposed[index] = false; // 标记未曝光
        }
    }

    /**
     * 处理详细页列表滚动事件，更新提示状态
     *
     * @param recyclerView           RecyclerView 实例
     * @param lastVisibleItemPosition 当前列表中最后可见的项的位置索引
     */
    public void handleListScroll(RecyclerView recyclerView, int lastVisibleItemPosition) {
        // The check uses the bottom state from the previous call before updating it. The feed tip
        // therefore appears on the scroll event after one that reached the bottom, and only once.
        if(!hasShownTips && isReachBottom){
            BookstoreViewUtils.showFeedTip(getActivity()); //显示tips
            hasShownTips = true;
        }
        isReachBottom = ScrollUtils.isAtBottom(recyclerView, lastVisibleItemPosition);
        Log.d(TAG, "handleShowTips: mIsReachBottom: " + isReachBottom);
    }

    /**
     * State 0 is ViewPager's idle state. When paging settles, the floating view shows the current
     * page's item if that page is a ready FloatDataSource; while dragging or settling it is
     * hidden.
     */
    private void handleTipsForPageState(int state) {
        if (helper == null) return;
        if (state == 0) {
            FloatViewManager.FloatDataSource curPage = getCurrentHelperPage();
            if (curPage != null && curPage.isReady()) {
                helper.show(curPage.getItem());
            }
        } else {
            helper.hide();
        }
    }

    /**
     * Returns the current page as a FloatDataSource, or null when it is not one or does not exist.
     */
    private FloatViewManager.FloatDataSource getCurrentHelperPage(){
        BaseFragment target = showLoginPrompt();
        if (target instanceof FloatViewManager.FloatDataSource) {
            return (FloatViewManager.FloatDataSource) target;
        } else {
            return null;
        }
    }

    @Nullable
    private ChannelTabInfo getCurrentTabInfo() {
        if (tabInfos != null && tabInfos.length > currentTabIndex) {
            return tabInfos[currentTabIndex];
        }
        return null;
    }


    @Nullable
    private ImmersionCallback getCurrentBookPage() {
        BaseFragment currentFragment = showLoginPrompt();
        if (currentFragment instanceof ImmersionCallback) {
            return (ImmersionCallback) currentFragment;
        }
        return null;
    }


    @Override
    protected void setNetErrorVisible(boolean show) {
        Log.d(TAG, "showNetworkTipView show = " + show + " mNetErrorView != null " + (netErrorTip != null));
        if (netErrorTip != null) {
            if (show) {
                netErrorTip.setVisibility(View.VISIBLE);
                netErrorTip.setClickable(true);
            } else {
                // INVISIBLE rather than GONE. It also disables clicks, so the hidden tip does not
                // catch taps.
                netErrorTip.setVisibility(View.INVISIBLE);
                netErrorTip.setClickable(false);
            }
            // Pages of any other fragment type keep their padding unchanged.
            if (tabInfos != null) {
                for (int i = 0; i < tabInfos.length && i < tabPagerAdapter.getCount(); i++) {
                    ChannelTabInfo tabInfo = tabInfos[i];
                    boolean immersive = tabInfo.isImmersion();
                    BaseFragment fragment = tabPagerAdapter.getFragment(i);
                    if (!immersive && fragment != null) {
                        if (fragment instanceof ChannelProviderFragment) {
                            ((ChannelProviderFragment) fragment).refreshImmersivePadding();
                        } else if (fragment instanceof ChannelRecommendFragment) {
                            ((ChannelRecommendFragment) fragment).updateImmersivePadding();
                        } else if (fragment instanceof MultiTabProviderFragment) {
                            ((MultiTabProviderFragment) fragment).rebindRootView();
                        }
                    }
                }
            }
        }
    }

    /**
     * Reports one click event carrying the current tab id and one generic search click. Nothing is
     * reported before tabs load, and exceptions are printed.
     */
    private void reportSearchClick(String hintStr) {
        if (tabInfos != null && tabInfos.length > currentTabIndex) {
            try {
                ChannelTabInfo tabInfo = tabInfos[currentTabIndex];
                String content_id = String.valueOf(tabInfo.getId());
                new ClickEvent.ClickEventBuilder("jingxuan")
                        .setDataType("search").setDataId(content_id).build().report();

                new ClickEvent.ClickEventBuilder("search").build().report();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports a shown event with the current tab id and the push_id read from pushInfo; malformed
     * JSON leaves push_id empty.
     */
    private void reportTabExposure() {
        if (tabInfos != null && tabInfos.length > currentTabIndex) {
            String push_id = "";
            if (!TextUtils.isEmpty(pushInfo)) {
                try {
                    push_id = new JSONObject(pushInfo).optString("push_id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ChannelTabInfo tabInfo = tabInfos[currentTabIndex];
            String content_id = String.valueOf(tabInfo.getId());
            new ShownEvent.ShownEventBuilder("")
                    .setDataId(content_id).setExtra("").setPushId(push_id).build().report();
        }
    }

    /**
     * Back is always consumed: it switches to the tab named bookstand_tab unless that activity is
     * already on the bookshelf tab. Menu is also consumed, and any other key returns false. It
     * casts the host to MainActivity.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != getActivity()) {
                MainActivity activity = (MainActivity) getActivity();
                if (!activity.isOnBookshelfTab()) {
                    activity.switchToTab("bookstand_tab");
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return false;
    }


    /**
     * Shows the InkScreenDialogManager dialog, and its callback continues with showAdvIfNeeded.
     */
    private void refreshInkScreenContent() {
        InkScreenDialogManager.getInstance().showDialog(getActivity(), this::onInkScreenRefreshed);
    }


    /**
     * Runs after the InkScreenDialogManager dialog has finished, so advertisements come after it.
     */
    private void onInkScreenRefreshed() {
        showAdvIfNeeded();
    }

    /* 推荐专区弹框*/

    public class PushBookListAdapter extends BaseAdapter {
        /**
         * The list given by showPushBookDialog, the same instance as pushBookList. Changes to its
         * books' bookshelf flags show up after notifyDataSetChanged.
         */
        private List<PushBookInfos.PushBook> bookList;

        public PushBookListAdapter(List<PushBookInfos.PushBook> bookList) {
            this.bookList = bookList;
        }

        @Override
        public int getCount() {
            // Throws if the list is null, so showPushBookDialog only builds the adapter after
            // checking the book list.
            return bookList.size();
        }

        @Override
        public Object getItem(int position) {
            return getPushBookInfo(position);
        }

        public PushBookInfos.PushBook getPushBookInfo(int position) {
            return bookList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Caches the row's child views so a recycled row skips the findViewById lookups.
         */
        private class PushBookViewHolder {
            public ImageView coverImage;
            public TextView nameText;
            public TextView introText;
            public TextView authorText;
            public TextView addShelfText;
            public View divider;
            public View contentContainer;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            PushBookViewHolder holder = null;
            // A new row inflates the layout and stores the holder in the view tag; a recycled row
            // reads it back.
            if (view == null) {
                holder = new PushBookViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_push_book_dialog_list, viewGroup, false);
                holder.coverImage = (ImageView) view.findViewById(R.id.iv_cover);
                holder.nameText = (TextView) view.findViewById(R.id.id_book_name);
                holder.introText = (TextView) view.findViewById(R.id.id_book_intro);
                holder.authorText = (TextView) view.findViewById(R.id.id_book_author);
                holder.addShelfText = (TextView) view.findViewById(R.id.id_add_book_shelf);
                holder.divider = view.findViewById(R.id.id_divider);
                holder.contentContainer = view.findViewById(R.id.id_content_container);
                view.setTag(holder);
            } else {
                holder = (PushBookViewHolder) view.getTag();
            }
            PushBookInfos.PushBook info = getPushBookInfo(position);
            ImageLoaderUtil.loadImage(getContext(), info.getCoverUrl(), holder.coverImage);
            holder.nameText.setText(info.getBookName());
            holder.authorText.setText(info.getAuthor());
            // A book not in the bookshelf keeps the book in the button tag for
            // addShelfClickListener and reports an add-shelf shown event. A book already in the
            // bookshelf gets a different text colour, empty text and no drawables.
            if (!info.isInBookshelf()) {
                holder.addShelfText.setTag(info);
                holder.addShelfText.setOnClickListener(addShelfClickListener);
                new ShownEvent.ShownEventBuilder("").setColumnId("29185").setDataId(info.getBookId()).setDataType("addshelf").setExtra("").build().report();
            } else {
                // 已经加入书架了
                holder.addShelfText.setTextColor(getResources().getColor(R.color.new_oppo_color_c110));
                holder.addShelfText.setText("");

                holder.addShelfText.setCompoundDrawables(null, null, null, null);
            }
            // The divider shows only on the last row, where position >= size - 1; for 3 books that
            // is only position 2.
            if (position >= bookList.size() - 1) {
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.divider.setVisibility(View.GONE);
            }
            // The book is stored under id_push_book_info on both the content area and the cover,
            // which is where detailClickListener reads it from.
            holder.contentContainer.setTag(R.id.id_push_book_info, info);
            holder.contentContainer.setOnClickListener(detailClickListener);
            holder.coverImage.setTag(R.id.id_push_book_info, info);
            holder.coverImage.setOnClickListener(detailClickListener);
            holder.introText.setText(info.getIntro());
            // getView runs each time a row is bound, so a row that scrolls back into view reports
            // this shown event again.
            new ShownEvent.ShownEventBuilder("").setColumnId("29185").setDataId(info.getBookId()).setDataType("").setExtra("").build().report();
            return view;
        }

        /**
         * Opens the book detail page for the tapped row. It stops with a toast when offline, and
         * stops without a message when the book id is not a positive number.
         */
        private View.OnClickListener detailClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushBookInfos.PushBook info = (PushBookInfos.PushBook) view.getTag(R.id.id_push_book_info);
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastMaker.makeText(getContext(), CommonUtility.getStringById(R.string.net_disconnect_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Long.valueOf throws on a non-numeric id; the value then stays 0 and the check
                // below returns early.
                long authorBookId = 0L;
                try {
                    authorBookId = Long.valueOf(info.getBookId());
                } catch (Exception e) {
                    Log.printErrStackTrace("OnlineHistoryActivity", e, null, null);
                }
                if (authorBookId <= 0) {
                    return;
                }
                // the book detail page, through its route (/bookStore/bookDetail)
                QurlJumper.openBookDetail(getActivity(), String.valueOf(authorBookId), null, null, null);
                new ClickEvent.ClickEventBuilder("jingxuan")
                        .setColumnId("29185").setDataId(info.getBookId()).setDataType("").setExtra("").build().report();
            }
        };
        /**
         * Adds the tagged book to the bookshelf, marks it so the row restyles, queues a
         * PushBookGiveFreeTask for its id and shows a success toast. Offline it only shows the
         * disconnect toast, but the click event is reported in both cases.
         */
        private View.OnClickListener addShelfClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushBookInfos.PushBook info = (PushBookInfos.PushBook) view.getTag();
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastMaker.makeText(getContext(), CommonUtility.getStringById(R.string.net_disconnect_toast), Toast.LENGTH_SHORT).show();
                } else {
                    new OnlineBookActions(info.getBookId()).addToBookshelf(false);
                    // Setting the flag before notifyDataSetChanged makes getView draw the row as
                    // already in the bookshelf.
                    info.setInBookshelf(true);
                    notifyDataSetChanged();

                    String[] bookIds = new String[1];
                    bookIds[0] = info.getBookId();

                    ReaderTaskManager.getInstance().addTask(new PushBookGiveFreeTask(null, bookIds));

                    ToastMaker.makeText(getContext(), CommonUtility.getStringById(R.string.bookshelf_add_success), Toast.LENGTH_SHORT).show();
                }
                new ClickEvent.ClickEventBuilder("jingxuan")
                        .setColumnId("29185").setDataId(info.getBookId()).setDataType("addshelf").setExtra("").build().report();
            }
        };
    }

    /**
     * Created once on the first showPushBookDialog and reused after that. checkPushBookDialog and
     * updatePushBookStatus check whether it is showing.
     */
    private Dialog pushBookDialog = null;
    private ImageView searchIcon;
    private PushBookListAdapter pushBookAdapter = null;
    /**
     * The book list of the dialog last shown; updatePushBookStatus refreshes its bookshelf flags
     * on resume.
     */
    private List<PushBookInfos.PushBook> pushBookList = new ArrayList<>();
    /**
     * uiHandler message codes that onHandleMessage handles itself. They differ from 1 and 8000006.
     */
    private static final int SHOW_ADVERTISEMENT = 200120;
    private static final int PUSH_BOOK_SHOW_DIALOG = 200119;

    /**
     * Shows the push-book dialog and stores its interval. It returns early when there is no
     * activity, info, body or book list.
     */
    private void showPushBookDialog(PushBookInfos pushBookInfo) {
        Activity activity = getActivity();
        if (null == activity || null == pushBookInfo || null == pushBookInfo.getBody() || null == pushBookInfo.getBody().getBookList()) {
            return;
        }
        View dialogView = (getActivity().getLayoutInflater()).inflate(R.layout.dialog_dynamic_push_book, null);
        // The window has no title and a transparent background and is not cancelled by touches
        // outside it; these settings are made only when the dialog is first created.
        if (null == pushBookDialog) {
            pushBookDialog = new Dialog(getActivity());
            pushBookDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pushBookDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pushBookDialog.setCanceledOnTouchOutside(false);
            pushBookDialog.setContentView(dialogView);
        }

        // A showing dialog is dismissed first, so show() at the end starts from a closed dialog.
        if (null != pushBookDialog && pushBookDialog.isShowing()) {
            pushBookDialog.dismiss();
        }

        RoundImageView pushBookImage = (RoundImageView) dialogView.findViewById(R.id.id_push_book_banner);
        ImageLoaderUtil.loadImage(getContext(), pushBookInfo.getBody().getBannerUrl(), pushBookImage);
        final TextView addShelfAll = (TextView) dialogView.findViewById(R.id.id_add_shelf_all);
        addShelfAll.setEnabled(true);
        addShelfAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastMaker.makeText(getContext(), CommonUtility.getStringById(R.string.net_disconnect_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The button is disabled before the loop so that a second tap cannot add the books
                // again. Each book is marked, added and reported, and one PushBookGiveFreeTask
                // then covers all the ids.
                addShelfAll.setEnabled(false);
                String[] bookIds = new String[pushBookInfo.getBody().getBookList().size()];
                for (int i = 0; i < pushBookInfo.getBody().getBookList().size(); i++) {
                    PushBookInfos.PushBook info = pushBookInfo.getBody().getBookList().get(i);
                    info.setInBookshelf(true);
                    new OnlineBookActions(info.getBookId()).addToBookshelf(false);
                    bookIds[i] = info.getBookId();
                    new ClickEvent.ClickEventBuilder("jingxuan")
                            .setColumnId("29185").setDataId(info.getBookId()).setDataType("addshelf").setExtra("").build().report();
                }
                // Redraws the rows so every book appears as already in the bookshelf.
                pushBookAdapter.notifyDataSetChanged();

                ReaderTaskManager.getInstance().addTask(new PushBookGiveFreeTask(null, bookIds));

                ToastMaker.makeText(getContext(), CommonUtility.getStringById(R.string.bookshelf_add_success), Toast.LENGTH_SHORT).show();
            }
        });
        dialogView.findViewById(R.id.id_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pushBookDialog.dismiss();
            }
        });
        ListView pushBookListView = (ListView) dialogView.findViewById(R.id.id_push_book_list);
        // pushBookList keeps this list for updatePushBookStatus, and the new adapter shares the
        // same instance.
        pushBookList = pushBookInfo.getBody().getBookList();
        pushBookAdapter = new PushBookListAdapter(pushBookList);
        pushBookListView.setAdapter(pushBookAdapter);
        pushBookDialog.show();
        // Stores the interval hours from the body for ChannelConfig after the dialog is shown,
        // then reports the dialog's two shown events.
        ChannelConfig.savePushDialogInterval(pushBookInfo.getBody().getIntervalHours());
        new ShownEvent.ShownEventBuilder("").setColumnId("29185").setExtra("").build().report();
        new ShownEvent.ShownEventBuilder("").setColumnId("29185").setDataType("addshelf").setExtra("").build().report();
    }

    /**
     * 更新Push推荐Dialog的书籍加入书架状态
     */
    private void updatePushBookStatus() {
        // Runs only while the dialog is showing and has books. For each book, a mark from
        // MarkDbHandler means it is in the bookshelf and no mark means it is not; the adapter then
        // redraws.
        if (pushBookDialog != null && pushBookDialog.isShowing() && pushBookList != null && pushBookList.size() > 0) {
            for (int i = 0; i < pushBookList.size(); i++) {
                String bookId = pushBookList.get(i).getBookId();
                boolean isInBookshelf = MarkDbHandler.getInstance().getMark(bookId) != null;
                pushBookList.get(i).setInBookshelf(isInBookshelf);
            }
            pushBookAdapter.notifyDataSetChanged();
        }
    }






    private void noOp() {

    }

    /**
     * Key for MonitorHelper's resource timing, used by both startResConsume in onCreateView and
     * endResConsume in onResumeHook.
     */
    private String getPageTag() {
        return "ReaderDynamicTabFragment";
    }



}
