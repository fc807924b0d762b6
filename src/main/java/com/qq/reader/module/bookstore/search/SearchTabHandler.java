/*
 * Manages the filter bar above a search result list. It adds a summary row and an expandable
 * filter panel as list headers. It also keeps a pinned summary bar and a second "backup" panel in
 * the host layout, and switches among these views when the list scrolls or the summary is tapped.
 * updateTabInfo turns server tab data into option columns bound to both panels, and
 * updateSelectedText rebuilds the label from the backup panel. The headerState and tabBarState
 * fields are shared by the click listener, the scroll callbacks and the refresh/restore methods.
 * Hosts outside the filtered searches, and the listen zone, get no panels.
 */
package com.qq.reader.module.bookstore.search;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.NativeBookStoreAndAudioSearchActivity;
import com.qq.reader.activity.NativeBookStoreBaseSearchActivity;
import com.qq.reader.activity.NativeBookStoreCommonSearchActivity;
import com.qq.reader.activity.NativeBookStoreFreeBookSearchActivity;
import com.qq.reader.activity.NativeBookStoreListenSearchActivity;
import com.qq.reader.activity.NativeBookStoreMonthBookSearchActivity;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.fragment.SearchResultFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview.ClassifyData;
import com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview.ClassifySelectedContainer;
import com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview.FilterOptionFactory;
import com.qq.reader.view.pullupdownlist.XListView;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the filter bar for the screen and as the callback of messageHandler, which is
 * handed to both panels, so their messages arrive in handleMessage.
 */
public class SearchTabHandler implements Handler.Callback, SearchTabView2 {

    /**
     * Held weakly. getSearchKeyword and applyHeaderHeight use instanceof checks, which are false
     * for a cleared reference, so they then quietly do nothing.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Stays null when built from an Activity, so updateTabInfo then always builds the standard
     * two-column layout.
     */
    private WeakReference<BaseFragment> fragmentRef;

    /**
     * Derived from the host activity's class. Empty or the listen-zone value means no panels were
     * built, so the guards at the top of later methods test it.
     */
    private String classifyFrom;

    /**
     * Inflated without a parent and added as the first list header; selectedText and
     * selectResultHeaderLayout are found inside it.
     */
    private View selectResultLayout;

    private TextView selectedText;

    /**
     * Pinned copy of the label in the host layout; updateSelectedText writes the same text here
     * and into selectedText.
     */
    private TextView topSelectedText;

    /**
     * Host container for backupSearchPanel's view; it becomes visible only at the end of
     * animateHeaderToBackup.
     */
    private LinearLayout backupLayout;

    private View topSelectedLayout;

    private WeakHandler messageHandler;

    private View headerView;

    private XListView listView;

    private AbstractSearchTab searchTabListener;

    /**
     * Panel that scrolls with the list as the second header; it starts collapsed.
     */
    private ClassifySelectedContainer headerSearchPanel;

    /**
     * Twin panel bound to the same tabItems; its selected tabs are the source of the summary
     * label.
     */
    private ClassifySelectedContainer backupSearchPanel;

    /**
     * Snapshot taken by restoreTabSelection. refreshHeaders with isLocal clones it, so
     * restoreTabSelection must have run first.
     */
    private int[] savedTabIndexes;

    /**
     * Seven -1 entries until updateTabInfo replaces it with the header panel's selection right
     * after binding. restoreTabSelection(false) resets both panels to it.
     */
    private int[] defaultTabIndexes = {-1, -1, -1, -1, -1, -1, -1};

    private View selectResultHeaderLayout;

    /**
     * 2 after showHeader or dismissAllDialogs, 0 after hideHeader expands the in-list panel, and 1
     * once the tap animation has shown backupLayout. onScroll branches on it.
     */
    private int tabBarState = 2;

    private List<String> tabNames = new ArrayList<>();

    /**
     * Columns of options from the last updateTabInfo; refreshHeaders rebinds them, and
     * updateSelectedText reads their header names.
     */
    private List<List<ClassifyData>> tabItems = new ArrayList<>();

    /**
     * Shared by the in-list summary row and the pinned bar. Taps during a scroll are ignored. With
     * headerState 0 the in-list panel expands in place; otherwise the pinned bar animates out and
     * the backup panel in. Either way the tap is reported.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!isScrollIdle) {
                return;
            }
            if (headerState == 0) {
                hideHeader();
            } else {
                animateHeaderToBackup();
            }
            reportSearchResult();
            UserActionReporter.onUserAction("event_XS018", null);
        }

    };

    /**
     * 0 while the in-list summary row shows, 1 when scrolling has pinned the top bar, and 2 while
     * the in-list panel is expanded.
     */
    private int headerState = 0;

    /**
     * Cleared by onScrollStateChanged while a touch scroll or fling is active.
     */
    private boolean isScrollIdle = true;

    public static SearchTabView2 create(Activity activity, XListView listView) {
        return new SearchTabHandler(activity, listView);
    }

    public static SearchTabView2 create(BaseFragment fragment, XListView listView) {
        return new SearchTabHandler(fragment, listView);
    }

    /**
     * Looks up the pinned bar and backup layout in the activity's own view tree, so the activity's
     * content must already be set.
     */
    public SearchTabHandler(Activity activity, XListView listView) {
        messageHandler = new WeakHandler(this);
        activityRef = new WeakReference<>(activity);
        this.listView = listView;
        Activity a = activityRef.get();
        classifyFrom = "";
        // The plain and book-and-audio searches share one value. Any other activity leaves the
        // value empty, and the filter setup below is skipped.
        if (activity instanceof NativeBookStoreCommonSearchActivity || activity instanceof NativeBookStoreAndAudioSearchActivity) {
            classifyFrom = "classify_from_search";
        } else if (activity instanceof NativeBookStoreMonthBookSearchActivity) {
            classifyFrom = "classify_from_month_zone_search";
        } else if (activity instanceof NativeBookStoreFreeBookSearchActivity) {
            classifyFrom = "classify_from_free_zone_search";
        } else if (activity instanceof NativeBookStoreListenSearchActivity) {
            classifyFrom = "classify_from_listen_zone_search";
        }
        // The summary views are inflated and the pinned bar hidden for every host, so these fields
        // are set even when no panels are built.
        selectResultLayout = activity.getLayoutInflater().inflate(R.layout.select_result_layout,
                null);
        selectedText = selectResultLayout.findViewById(R.id.top_selectedtext);
        selectResultHeaderLayout = selectResultLayout.findViewById(R.id.topselectedlayout);
        topSelectedLayout = a.findViewById(R.id.topselectedlayout);
        topSelectedText = topSelectedLayout.findViewById(R.id.top_selectedtext);
        topSelectedLayout.setVisibility(View.GONE);
        // The listen zone returns here, leaving headerView, both panels and backupLayout null.
        if(!TextUtils.isEmpty(classifyFrom)) {
            //听书搜索不启用筛选
            if (TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
                return;
            }
            headerSearchPanel = new ClassifySelectedContainer(a,
                    messageHandler, classifyFrom);
            headerView = headerSearchPanel.inflateView();
            // The summary row is added before the panel, so it sits above the panel in the list.
            this.listView.addHeaderView(selectResultLayout);
            this.listView.addHeaderView(headerView);
            // Starts with the panel collapsed and the summary row visible, matching headerState 0.
            headerSearchPanel.hide();
            selectResultHeaderLayout.setVisibility(View.VISIBLE);
            backupLayout = a.findViewById(R.id.search_tab_backup_layout);
            backupSearchPanel = new ClassifySelectedContainer(a,
                    messageHandler, classifyFrom);
            backupLayout.addView(backupSearchPanel.inflateView());
            backupLayout.setVisibility(View.GONE);
            // Expanding changes the panel's height, so the new height is measured after layout and
            // pushed to the activity.
            headerSearchPanel.setExpandClickListener(() -> postRelayoutHeader());
            topSelectedLayout.setOnClickListener(tabClickListener);
            selectResultHeaderLayout.setOnClickListener(tabClickListener);


        }
    }

    /**
     * A null fragment returns before anything is set. classifyFrom is then left null, which
     * TextUtils.isEmpty treats as empty.
     */
    public SearchTabHandler(BaseFragment fragment, XListView listView) {
        if(fragment==null){
            return;
        }
        fragmentRef = new WeakReference<>(fragment);
        Activity activity = fragment.getActivity();
        messageHandler = new WeakHandler(this);
        activityRef = new WeakReference<>(activity);
        this.listView = listView;
        Activity a = activityRef.get();
        classifyFrom = "";
        if (activity instanceof NativeBookStoreCommonSearchActivity || activity instanceof NativeBookStoreAndAudioSearchActivity) {
            classifyFrom = "classify_from_search";
        } else if (activity instanceof NativeBookStoreMonthBookSearchActivity) {
            classifyFrom = "classify_from_month_zone_search";
        } else if (activity instanceof NativeBookStoreFreeBookSearchActivity) {
            classifyFrom = "classify_from_free_zone_search";
        } else if (activity instanceof NativeBookStoreListenSearchActivity) {
            classifyFrom = "classify_from_listen_zone_search";
        }
        selectResultLayout = activity.getLayoutInflater().inflate(R.layout.select_result_layout,
                null);
        selectedText = selectResultLayout.findViewById(R.id.top_selectedtext);
        selectResultHeaderLayout = selectResultLayout.findViewById(R.id.topselectedlayout);
        if(topSelectedLayout==null) {
            // Looked up in the fragment's view rather than the activity's, so the fragment must
            // already have created its view.
            topSelectedLayout = fragment.getView().findViewById(R.id.topselectedlayout);
        }
        topSelectedText = topSelectedLayout.findViewById(R.id.top_selectedtext);
        topSelectedLayout.setVisibility(View.GONE);
        if(!TextUtils.isEmpty(classifyFrom)) {
            //听书搜索不启用筛选
            if (TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
                return;
            }
            headerSearchPanel = new ClassifySelectedContainer(a,
                    messageHandler, classifyFrom);
            headerView = headerSearchPanel.inflateView();
            this.listView.addHeaderView(selectResultLayout);
            this.listView.addHeaderView(headerView);
            headerSearchPanel.hide();
            selectResultHeaderLayout.setVisibility(View.VISIBLE);
            if(backupLayout==null) {
                backupLayout = (LinearLayout) fragment.getView().findViewById(R.id.search_tab_backup_layout);
            }
            backupSearchPanel = new ClassifySelectedContainer(a,
                    messageHandler, classifyFrom);
            View sv = backupSearchPanel.inflateView();
            // Clearing the container first means a second construction against the same fragment
            // view replaces the panel instead of stacking another one.
            backupLayout.removeAllViews();
            backupLayout.addView(sv);
            backupLayout.setVisibility(View.GONE);
            headerSearchPanel.setExpandClickListener(() -> postRelayoutBackup());
            topSelectedLayout.setOnClickListener(tabClickListener);
            selectResultHeaderLayout.setOnClickListener(tabClickListener);


        }
    }

    /**
     * Posts once to headerView, and relayoutHeader posts again through postApplyHeaderHeight, so
     * the height is read after the expanded panel has been laid out.
     */
    private void postRelayoutHeader() {
        headerView.post(() -> relayoutHeader());
    }

    private void relayoutHeader() {
        postApplyHeaderHeight(headerView,true);

    }

    private void postRelayoutBackup() {
        headerView.post(() -> relayoutBackup());
    }

    private void relayoutBackup() {
        postApplyHeaderHeight(headerView,true);

    }

    /**
     * Sends the current label as the data id, together with the search bar keyword. Nothing is
     * sent if the label view was never created.
     */
    public void reportSearchResult() {
        if (selectedText != null) {
            String expid = selectedText.getText().toString();
            new ClickEvent.ClickEventBuilder(
                    "search_result").setDataType("screen").setDataId(
                    expid).putExtra("key_word", getSearchKeyword()).build().report();
        }
    }

    /**
     * Only the book-and-audio activity supplies its search bar text; any other host or a cleared
     * reference gives an empty string.
     */
    public String getSearchKeyword() {
        Activity activity = activityRef.get();
        String searchKeyword = "";
        if (activity != null && activity instanceof NativeBookStoreAndAudioSearchActivity) {
            NativeBookStoreAndAudioSearchActivity act = (NativeBookStoreAndAudioSearchActivity) activity;
            searchKeyword = act.getSearchBar().getText().toString();
        }
        return searchKeyword;
    }

    /**
     * Only the second tab group is used, and it needs at least two items. For example, a single
     * group, or a group holding one item, returns early and leaves the panels untouched. The
     * fragment's tab info path chooses the six-column audio layout; otherwise the two-column
     * layout is built.
     */
    @Override
    public void updateTabInfo(SearchTabInfo info) {
        if (info == null || TextUtils.isEmpty(classifyFrom) || TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            Log.i("HwSearchTabViewHandle", "initTabInfo tabInfo == null ");
            return;
        }
        List<SearchTabInfo.TabGroup> groups = info.tabGroups;
        if (groups == null || groups.size() <= 1) {
            return;
        }
        SearchTabInfo.TabGroup group = groups.get(1);
        if (group == null) {
            return;
        }
        List<SearchTabInfo.TabItem> items = group.items;
        if (items == null || items.size() < 2) {
            return;
        }
        String tabUrl = "";
        if(fragmentRef!=null) {
            BaseFragment fragment = fragmentRef.get();
            if(fragment instanceof SearchResultFragment) {
               tabUrl =  ((SearchResultFragment) fragment).getTabInfoPath();
            }
        }
        if("search/search_audio_tab_info.txt".equals(tabUrl)){
            tabItems = buildAudioTabItems(items);
        }else{
            tabItems = buildTabItems(items);
        }

        // Binding comes before the snapshot, so defaultTabIndexes is the panel's initial choice
        // for this data. The clone keeps it apart from the array the panel returned.
        headerSearchPanel.bindData(tabItems);

        defaultTabIndexes = headerSearchPanel.getSelectedIndexes().clone();

        int[] headerIndexes = headerSearchPanel.getSelectedIndexes();
        headerSearchPanel.setSelectedIndexes(headerIndexes);

        backupSearchPanel.bindData(tabItems);
        int[] backupIndexes = backupSearchPanel.getSelectedIndexes();
        backupSearchPanel.setSelectedIndexes(backupIndexes);

        // Refreshes both labels from the newly bound backup panel.
        updateSelectedText();

    }

    /**
     * Builds two leading columns: item 0 with an "all categories" entry, then item 1 with an "all
     * labels" entry. An empty options list adds an empty column, so positions never shift. The
     * result is then passed to FilterOptionFactory.populateFilterLists.
     */
    private List<List<ClassifyData>> buildTabItems(List<SearchTabInfo.TabItem> items) {
        List<List<ClassifyData>> tabItems = new ArrayList<>();
        if (items.size() > 0 && !items.get(0).options.isEmpty()) {
            tabItems.add(buildTabOptions(items.get(0).options, R.string.search_classify_tags_all));
        } else {
            tabItems.add(new ArrayList<ClassifyData>());
        }

        if (items.size() > 1 && !items.get(1).options.isEmpty()) {
            tabItems.add(buildTabOptions(items.get(1).options, R.string.search_label_tags_all));
        } else {
            tabItems.add(new ArrayList<ClassifyData>());
        }

        FilterOptionFactory.populateFilterLists(tabItems, "classify_from_search");

        return tabItems;
    }

    /**
     * Builds six fixed slots in this order: item 0 categories, an empty slot, item 1 status, item
     * 2 price, another empty slot, and item 3 time. For example, three items leave the last slot
     * empty. Item 0 is read without a size check, which updateTabInfo's minimum of two items
     * covers.
     */
    private List<List<ClassifyData>> buildAudioTabItems(List<SearchTabInfo.TabItem> items) {
        List<List<ClassifyData>> tabItems = new ArrayList<>();
        if (!items.get(0).options.isEmpty()) {
            tabItems.add(buildTabOptions(items.get(0).options, R.string.search_classify_tags_all));
        } else {
            tabItems.add(new ArrayList<ClassifyData>());
        }
        tabItems.add(new ArrayList<ClassifyData>());

        if (items.size() > 1 && !items.get(1).options.isEmpty()) {
            tabItems.add(buildTabOptions(items.get(1).options, R.string.search_all_status));
        } else {
            tabItems.add(new ArrayList<ClassifyData>());
        }

        if (items.size() > 2 && !items.get(2).options.isEmpty()) {
            tabItems.add(buildTabOptions(items.get(2).options, R.string.search_all_price));
        } else {
            tabItems.add(new ArrayList<ClassifyData>());
        }

        tabItems.add(new ArrayList<ClassifyData>());

        if (items.size() > 3 && !items.get(3).options.isEmpty()) {
            tabItems.add(buildTabOptions(items.get(3).options, R.string.search_all_time));
        } else {
            tabItems.add(new ArrayList<ClassifyData>());
        }

        FilterOptionFactory.populateFilterLists(tabItems,
                "jump_from_native_book_and_audio_search");

        return tabItems;
    }


    /**
     * Each column starts with an entry of id -1 flagged true. Its label comes from the given
     * string resource, resolved in the Chinese locale whatever the device language. The server
     * options follow in order with their own ids, flagged false.
     */
    private List<ClassifyData> buildTabOptions(List<SearchTabInfo.TabOption> options, @StringRes int topItemLabel) {
        List<ClassifyData> classifyData = new ArrayList<>();
        classifyData.add(new ClassifyData(-1,
                Utility.getResourcesStringByLocale(ReaderApplication.getInstance().getResources(), Locale.CHINA, topItemLabel), true));
        for (int i = 0; i < options.size(); i++) {
            SearchTabInfo.TabOption option = options.get(i);
            classifyData.add(new ClassifyData(option.id, option.name, false));
        }
        return classifyData;
    }

    @Override
    public void setSearchTabListener(AbstractSearchTab listener) {
        searchTabListener = listener;
    }

    /**
     * Hides both pinned views and resets the state fields to the in-list summary values. It
     * returns false even when it hid something.
     */
    @Override
    public boolean dismissAllDialogs(Activity activity) {
        if (TextUtils.isEmpty(classifyFrom) || TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return false;
        }
        Log.d("HwSearchTabViewHandle", "dismissAllDialog: 让后面的Layout消失!!!");
        topSelectedLayout.setVisibility(View.GONE);
        backupLayout.setVisibility(View.GONE);
        headerState = 0;
        tabBarState = 2;
        return false;
    }


    @Override
    public SearchTabCallback getSearchTabListener() {
        return searchTabListener;
    }

    /**
     * Code 10000002 carries the filter parameters in msg.obj. It hides the pinned views, reports
     * using the label as it stands, and passes the string to searchTabListener, which must be set
     * by then. Code 10000005 only reports. Other codes return false so the handler treats them as
     * unhandled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return false;
        }
        switch (msg.what) {
            case 10000002:
                String params = msg.obj.toString();
                Log.d("HwSearchTabViewHandle", "Acme SearchTab params：" + params);
                topSelectedLayout.setVisibility(View.GONE);
                backupLayout.setVisibility(View.GONE);
                reportSearchResult();
                searchTabListener.setKeyword(params);

                return true;

            case 10000005:
                reportSearchResult();
                return true;
        }

        return false;
    }

    /**
     * Joins the backup panel's tab titles with commas, splits them again and rejoins them with
     * slashes. Any title after the first that equals a column's header name is dropped. Example:
     * titles X, Y, Z where Z is a header name give "X/Y".
     */
    private void updateSelectedText() {
        if (TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return;
        }
        ClassifySelectedContainer.ClassifyTab[] tabs = backupSearchPanel.getSelectedTabs();
        StringBuffer sb = new StringBuffer();
        int len = tabs == null ? 0 : tabs.length;
        for (int i = 0; i < len; i++) {
            ClassifySelectedContainer.ClassifyTab tab = tabs[i];
            if (tab != null) {
                if (i == len - 1) {
                    sb.append(tab.title);
                } else {
                    sb.append(tab.title);
                    sb.append(",");
                }
            }
        }
        String selectedStr = sb.toString();
        Log.i("HwSearchTabViewHandle", "selectedStr = " + selectedStr);
        String[] split = selectedStr.split(",");
        StringBuilder bd = new StringBuilder();
        // split always has at least one element, even for an empty string, so no tabs yields an
        // empty label.
        bd.append(split[0]);
        List<String> headerValues = FilterOptionFactory.collectHeaderNames(tabItems);
        for (int i = 1; i < split.length; i++) {
            if(!headerValues.contains(split[i])){
                bd.append("/");
                bd.append(split[i]);
            }
        }
        selectedText.setText(bd);
        topSelectedText.setText(bd);
    }

    /**
     * Collapses the in-list panel back to its summary row and resets both state fields.
     */
    private void showHeader() {
        if (TextUtils.isEmpty(classifyFrom) || TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return;
        }
        selectResultHeaderLayout.setVisibility(View.VISIBLE);
        headerSearchPanel.hide();
        headerState = 0;
        tabBarState = 2;
    }

    /**
     * Shows the in-list panel in place of its summary row. tabBarState 0 makes the next scroll
     * past the headers pin the bar again.
     */
    public void hideHeader() {
        if (TextUtils.isEmpty(classifyFrom) || TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return;
        }
        selectResultHeaderLayout.setVisibility(View.GONE);
        headerSearchPanel.show();
        tabBarState = 0;
        headerState = 2;

    }

    /**
     * Runs in two stages of 500 ms. The pinned bar slides out, and only in onAnimationEnd is it
     * hidden and the backup panel shown and animated in. tabBarState 1 then makes the next scroll
     * replay the bar's enter animation.
     */
    private void animateHeaderToBackup() {
        Animation animation = AnimationUtils.loadAnimation(ReaderApplication.getInstance(),
                R.anim.topbar_out);
        animation.setDuration(500);
        topSelectedLayout.clearAnimation();
        topSelectedLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                topSelectedLayout.setVisibility(View.GONE);
                backupLayout.setVisibility(View.VISIBLE);
                tabBarState = 1;
                Animation enter = AnimationUtils.loadAnimation(ReaderApplication.getInstance(),
                        R.anim.topbar_enter);
                enter.setDuration(500);
                backupLayout.clearAnimation();
                backupLayout.startAnimation(enter);
            }
        });
    }

    /**
     * Recorded by onScrollStateChanged; onScroll tests its own parameter instead.
     */
    private int scrollState = 0;

    @Override
    public void setVisibility(int state){
    }

    /**
     * Idle re-enables summary taps; touch scroll and fling block them; any other value leaves
     * isScrollIdle unchanged.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState =scrollState;
        switch(this.scrollState){
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isScrollIdle =true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrollIdle =false;
                break;
            default:
                break;
        }
    }



    /**
     * Does nothing for a hidden list. Both handled paths hide the backup panel.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollState) {
        if (TextUtils.isEmpty(classifyFrom) || TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return;
        }
        if(view.getVisibility()!=View.VISIBLE) {
            return;
        }
        Log.d("HwSearchTabViewHandle", "onListViewScroll: mSelectResultHeaderLayout.getHeight():"+selectResultHeaderLayout.getMeasuredHeight());
        Log.d("HwSearchTabViewHandle", "onListViewScroll: mSelectResultHeaderLayout.getBottom():"+selectResultHeaderLayout.getBottom());

        // Tests the scrollState parameter, not the field; a value of 0 skips all handling.
        if (scrollState != 0) {
            if(tabBarState == 0){//选择动画切换之后才响应onscroll事件
                // With the panel expanded, once the first visible position passes 1, the summary
                // bar is pinned with an enter animation and the in-list panel collapses.
                if(firstVisibleItem > 1){//将头部的BackupLayout显示出来
                    Animation animation = AnimationUtils.loadAnimation(
                            ReaderApplication.getInstance(), R.anim.topbar_enter);
                    animation.setDuration(500);
                    topSelectedLayout.clearAnimation();
                    topSelectedLayout.startAnimation(animation);
                    topSelectedLayout.setVisibility(View.VISIBLE);
                    headerState = 1;
                    tabBarState = 2;
                    showHeader();
                }
            }else{
                syncHeaderWithScroll();
            }
            backupLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the first attached child's top to tell whether the list sits at its very top. No child,
     * or any offset, pins the summary bar and sets headerState 1. A child at top 0 restores the
     * in-list summary and hides the bar.
     */
    private void syncHeaderWithScroll() {
        View v = listView.getChildAt(0);

        if (v == null || v.getTop()!= 0) {//topview不在位置，说明滑去了顶部的headerview，让backupview显示出来
            Log.d("HwSearchTabViewHandle", "onListViewScroll: 显示backup 隐藏Header");
            topSelectedLayout.setVisibility(View.VISIBLE);
            headerState = 1;
            if (tabBarState == 1) {//顶部选筛选选择点到back之后，需要做动画切换
                Animation animation1 = AnimationUtils.loadAnimation(ReaderApplication.getInstance(),
                        R.anim.topbar_enter);
                animation1.setDuration(500);
                topSelectedLayout.clearAnimation();
                topSelectedLayout.startAnimation(animation1);
                tabBarState = 2;
            }
        } else {//topitem 回到屏幕内部，移除backup
            Log.d("HwSearchTabViewHandle", "onListViewScroll: 显示Header 隐藏backup");
            headerState = 0;
            showHeader();
            topSelectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For non-audio results both headers are removed and re-added in the same order with a freshly
     * inflated panel view, rebound to the stored tabItems. Audio results keep their headers and
     * only refresh the label and the reported height.
     */
    @Override
    public void refreshHeaders(boolean isAudio, boolean isLocal) {
        if (TextUtils.isEmpty(classifyFrom) || TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return;
        }

        if (!isAudio) {
            listView.removeHeaderView(selectResultLayout);
            listView.removeHeaderView(headerView);
            headerView = headerSearchPanel.inflateView();
            this.listView.addHeaderView(selectResultLayout);
            this.listView.addHeaderView(headerView);

            //本地更新容器数据
            headerSearchPanel.bindData(tabItems);
            // Both summary views are hidden here; on non-local refreshes showHeader below makes
            // the in-list one visible again.
            selectResultHeaderLayout.setVisibility(View.GONE);
            topSelectedLayout.setVisibility(View.GONE);

            headerSearchPanel.setExpandClickListener(() -> postRelayoutAfterRefresh());

            //恢复选择
            if (isLocal) {
                headerSearchPanel.setSelectedIndexes(savedTabIndexes.clone());
                backupSearchPanel.setSelectedIndexes(savedTabIndexes.clone());
                //重置scrolllistener里面回到顶判断
                if (headerState == 1) {
                    hideHeader();
                    headerState = 2;
                }
            } else {
                showHeader();
            }
        }
        updateSelectedText();

        // The height is read after layout, and the activity is told to show its fragment.
        postApplyHeaderHeight(headerView,true);
    }

    private void postRelayoutAfterRefresh() {
        headerView.post(() -> relayoutAfterRefresh());
    }

    private void relayoutAfterRefresh() {
        postApplyHeaderHeight(headerView,true);
    }


    /**
     * Snapshots the backup panel's selection when tabBarState is 1, otherwise the in-list panel's.
     * Local searches keep that selection, copying a backup snapshot into the in-list panel and
     * expanding it. Other searches reset both panels to defaultTabIndexes and collapse.
     */
    @Override
    public void restoreTabSelection(boolean isLocal) {
        if (TextUtils.equals(classifyFrom, "classify_from_listen_zone_search")) {
            return;
        }
        if (tabBarState == 1) {//当前是已经点击过顶部位置，展开了筛选条
            savedTabIndexes = backupSearchPanel.getSelectedIndexes().clone();
            if (isLocal) {//更新headerContainer的数据，并且隐藏Header
                headerSearchPanel.setSelectedIndexes(savedTabIndexes.clone());
                hideHeader();
            }
        } else {//未切换到backup的状态
            savedTabIndexes = headerSearchPanel.getSelectedIndexes().clone();
        }

        if (!isLocal) {//恢复两个容器的默认位置
            headerSearchPanel.setSelectedIndexes(defaultTabIndexes.clone());
            backupSearchPanel.setSelectedIndexes(defaultTabIndexes.clone());

            showHeader();
        }

        updateSelectedText();
    }

    /**
     * Posting to the view defers the height read until pending layout has run.
     */
    private void postApplyHeaderHeight(View header, boolean showLayout) {
        header.post(()->applyHeaderHeight(header,showLayout));

    }

    /**
     * The book-and-audio activity receives the height in searchState. Any other
     * NativeBookStoreBaseSearchActivity receives it in headerHeight. Other hosts, or a cleared
     * reference, are ignored. showLayout also makes the fragment visible.
     */
    private void applyHeaderHeight(View header, boolean showLayout) {
        if((activityRef.get() instanceof NativeBookStoreAndAudioSearchActivity)){
            NativeBookStoreAndAudioSearchActivity act =  (NativeBookStoreAndAudioSearchActivity) activityRef.get();
            act.searchState = header.getHeight();
            if(showLayout) {
                act.setFragmentVisible(true);
            }
            return;
        }
        if(!(activityRef.get() instanceof NativeBookStoreBaseSearchActivity)){
            return;
        }
        NativeBookStoreBaseSearchActivity bs =  (NativeBookStoreBaseSearchActivity) activityRef.get();
        bs.headerHeight = header.getHeight();
        if(showLayout) {
            bs.setFragmentVisible(true);

        }
    }
}
