/*
 * Shows a bookstore "classic board" screen with a row of tabs, one per action item of a
 * ClassicBoardPage, and a pager holding one list fragment per tab. onCreateView inflates the
 * layout and wires the views, builds the page, and starts the load through PageDataLoader. The
 * load result comes back through onHandleMessage, which copies it into the page. That method then
 * attaches both adapters, or shows the failure layout when there are no items. The tab adapter and
 * the pager adapter both read the same page, and the tab adapter's count also sets the tab count
 * the pager uses. Tab clicks move the pager, swap the highlighted tab and report a click event.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.PageDataLoader;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreClassicActivity;
import com.qq.reader.module.bookstore.qnative.item.RankActionItem;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.ClassicBoardPage;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.module.feed.card.view.HallOfFameTabItemView;
import com.qq.reader.view.FragmentPageAdapter;
import com.qq.reader.view.LinearListView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ClassicBoardFragment extends BaseFragment implements PageDataListener {
    protected NativePage2 page = null;
    private int tabCount;
    /**
     * Index of the selected tab, used for the pager item and the highlighted row.
     */
    private int currentTab = 0;
    private TabPagerAdapter pagerAdapter;
    /**
     * Tab that was last highlighted, so that a click can redraw it before highlighting the new
     * one.
     */
    private int previousTab = 0;
    protected View loadingLayout = null;
    protected View loadingFailedLayout = null;
    private View tabListOuter;
    private List<NativePage2> pages = new ArrayList<>();
    private LinearListView tabList;
    private WebAdViewPager adPager;
    /**
     * Arguments for each ClassicBoardPage; onCreateView fills them before initPage runs.
     */
    private Bundle args = new Bundle();
    private NativeBookStoreClassicActivity activity;

    /**
     * Inflated once and reused, so a later onCreateView keeps the same view tree.
     */
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == this.rootView) {
            this.rootView = inflater.inflate(R.layout.classic_tab_layout, null);
        }
        if (getExtras() != null) {
            this.args.putString("KEY_JUMP_PAGENAME", (String) getExtras().get("KEY_JUMP_PAGENAME"));
            this.args.putString("", (String) getExtras().get(""));
        }
        // Needed before the pager adapter is created below, because its constructor takes this
        // activity's fragment manager.
        this.activity = (NativeBookStoreClassicActivity) getActivity();
        initViews();
        initPage();
        this.pagerAdapter = new TabPagerAdapter();
        this.adPager = (WebAdViewPager) this.rootView.findViewById(R.id.haffoffame_author_list_author);
        // With horizontal swiping off and interception always refused, tab clicks are the only way
        // the pager changes page.
        adPager.setCanHorizontalScroll(false);
        adPager.setShouldIntercept(new WebAdViewPager.PageInterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return false;
            }

            @Override
            public void onInterceptReset() {
            }
        });

        return this.rootView;
    }

    @Override
    protected boolean onHandleMessage(Message msg) {
        switch (msg.what) {
            case BaseNativeDataTask.MSG_SERVER_DATA:
            case BaseNativeDataTask.MSG_CACHE_DATA:
                if (msg.obj != null) {
                    NativePage2 page = (NativePage2) msg.obj;
                    // Merges the loaded data into the page the adapters read; a null payload keeps
                    // the current content.
                    this.page.copyFrom(page);
                }
                // getCount also stores the tab count that the pager adapter returns, so this call
                // must come before the pager adapter is attached.
                if (this.tabAdapter.getCount() <= 0) {
                    // No tabs counts as a failed load and goes to the MSG_FAILED case below.
                    getHandler().sendEmptyMessage(BaseNativeDataTask.MSG_FAILED);
                } else {
                    if (this.tabListOuter.getVisibility() != View.VISIBLE)
                        this.tabListOuter.setVisibility(View.VISIBLE);
                    this.tabList.setAdapter(this.tabAdapter);
                    this.adPager.setAdapter(this.pagerAdapter);
                    // Keeps two pages on each side of the current one alive, so switching between
                    // nearby tabs does not rebuild their fragments.
                    this.adPager.setOffscreenPageLimit(2);
                    // Syncs previousTab so the first click redraws the row that is highlighted
                    // now.
                    this.previousTab = this.currentTab;
                    // The row may not exist yet, in which case the highlight and pager position
                    // are left unchanged.
                    if (this.tabList.getItemView(this.currentTab) != null) {
                        HallOfFameTabItemView sel = (HallOfFameTabItemView) this.tabList.getItemView(this.currentTab).getTag();
                        sel.refreshTheme();
                        this.adPager.setCurrentItem(this.currentTab);
                    }
                    hideLoading();
                }
                return true;
            case BaseNativeDataTask.MSG_FAILED:
                showLoadFailed();
                return true;
            case 10000508:
                if (this.tabAdapter != null)
                    this.tabAdapter.notifyDataSetChanged();
                return true;
        }
        return super.onHandleMessage(msg);
    }


    /**
     * On a click, the pager jumps without animation and the old row is redrawn through
     * refreshThemeWithContext. The clicked row then gets refreshTheme, the same call used for the
     * first selection, and the click is reported.
     */
    LinearListView.OnItemClickListener onTabClickListener = new LinearListView.OnItemClickListener() {
        @Override
        public void onItemClick(LinearListView listView, View lastView, int position, long id) {
            ClassicBoardFragment.this.adPager.setCurrentItem(position, false);
            ClassicBoardFragment.this.currentTab = position;
            HallOfFameTabItemView sel = (HallOfFameTabItemView) ClassicBoardFragment.this.tabList.getItemView(previousTab).getTag();
            sel.refreshThemeWithContext(ClassicBoardFragment.this.getHostActivity());
            ClassicBoardFragment.this.previousTab = position;
            sel = (HallOfFameTabItemView) ClassicBoardFragment.this.tabList.getItemView(position).getTag();
            sel.refreshTheme();
            openTabDetail(position);
        }
    };


    /**
     * Builds one detail list fragment per tab, and its count is the value last computed by the tab
     * adapter.
     */
    private class TabPagerAdapter extends FragmentPageAdapter {
        public TabPagerAdapter() {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return ClassicBoardFragment.this.tabCount;
        }

        @Override
        public BaseFragment getItem(int position) {
            return buildTabFragment(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Returns null when the page has no items or the item at position is null. A reflection
         * failure is printed and also gives null. The action id, action tag and page name go in a
         * bundle stored under "key_data" in the fragment's extras.
         */
        private BaseFragment buildTabFragment(int position) {
            List<RankActionItem> rankItems = ((ClassicBoardPage) page).getActionItems();
            if (rankItems == null || rankItems.size() <= 0)
                return null;
            RankActionItem rankItem = rankItems.get(position);
            if (rankItem == null)
                return null;
            BaseListFragment fragment = null;
            try {
                fragment = (BaseListFragment) BaseListFragment.class.newInstance();

                Bundle bundle = new Bundle();
                bundle.putString("KEY_ACTIONID", String.valueOf(rankItem.getActionId()));
                bundle.putString("KEY_ACTIONTAG", rankItem.getActionTag());
                bundle.putString("KEY_JUMP_PAGENAME", "classicboard_detail");
                HashMap extras = new HashMap<>();
                extras.put("key_data", bundle);
                fragment.setExtras(extras);
                Log.d("devStat", getClass().getSimpleName() + " " + (adPager.getCurrentItem() == position));
                // Only the fragment for the page the pager is showing now is marked as displayed.
                if (adPager.getCurrentItem() == position)
                    fragment.setDisplayStatus(true);

            } catch (Fragment.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            }

            return fragment;
        }


    }

    /**
     * Supplies the tab rows from the page's action items, and each row is tagged with its
     * HallOfFameTabItemView so other code can get it back through getTag.
     */
    private BaseAdapter tabAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                if (null == convertView)
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.localstore_card_author_left, parent, false);
                // A new item view wraps the row on every call, including recycled rows, and sets
                // its title from the item at position.
                HallOfFameTabItemView tabItemView = new HallOfFameTabItemView(getActivity(), null, convertView);
                RankActionItem authorItem = ((ClassicBoardPage) page).getActionItems().get(position);

                tabItemView.setTabTitle(authorItem.getTitle());
                convertView.setTag(tabItemView);
                // An exposure event is reported each time a row is bound, so re-binding reports it
                // again.
                reportExposure(position, String.valueOf(authorItem.getActionId()));
                return convertView;
            } catch (Exception e) {

            }
            // Any exception while binding gives a null row.
            return null;
        }

        @Override
        public Object getItem(int position) {

            return ((ClassicBoardPage) ClassicBoardFragment.this.page).getActionItems().get(position);
        }

        @Override
        public int getCount() {
            // Side effect: updates tabCount, which TabPagerAdapter.getCount returns.
            ClassicBoardFragment.this.tabCount = ((ClassicBoardPage) page).getActionItems().size();
            return ClassicBoardFragment.this.tabCount;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the loadPageData call in loadData by detaching this page from PageDataLoader.
        PageDataLoader.getInstance().detachHandler(this.page);
    }

    /**
     * Needs rootView already inflated; it looks up the loading views, wires the tab click listener
     * and sets the failure layout's click handling.
     */
    @TargetApi(16)
    public void initViews() {
        this.loadingLayout = this.rootView.findViewById(R.id.loading_layout);
        this.loadingFailedLayout = this.rootView.findViewById(R.id.loading_failed_layout);
        if (this.loadingFailedLayout != null) {
            this.loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassicBoardFragment.this.onRetry();
                }
            });
            this.tabList = (LinearListView) this.rootView.findViewById(R.id.leaderboard_list);
            this.tabList.setOnItemClickListener(this.onTabClickListener);
            // Replaces the retry listener set above.
            if (this.loadingFailedLayout != null)
                this.loadingFailedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initPage();
                    }
                });
        }
        this.tabListOuter = this.rootView.findViewById(R.id.haffoffame_tab_list_outer);
    }

    protected void showLoadFailed() {
        this.loadingLayout.setVisibility(View.GONE);
        this.loadingFailedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Loads again in normal mode, asking the loader to clear earlier listeners, and keeps the
     * current page object.
     */
    public void onRetry() {
        this.page.setLoadMode(NativePage2.LOAD_MODE_NORMAL);
        loadData(true, false);
    }

    protected void loadData(boolean clearListeners, boolean refreshAction) {
        // A true result hides the loading layout and a false one shows it. When refreshAction is
        // true, neither layout is touched.
        boolean ret = PageDataLoader.getInstance().loadPageData(getActivity(), this.page, this.handler, clearListeners);
        if (!refreshAction) {
            if (ret) {
                hideLoading();
            } else {
                showLoading();
            }
        }
    }

    protected void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadInBackground() {

    }

    public void onPrepareData() {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Reports a click for the tab at position, using the action id of that tab's item as the data
     * id.
     */
    private void openTabDetail(final int position) {
        RankActionItem actionItem = (RankActionItem) ((ClassicBoardPage) this.page).getActionItems().get(position);
        Bundle b = new Bundle();
        b.putString("KEY_ACTIONTAG", actionItem.getActionTag());
        b.putString("KEY_ACTIONID", String.valueOf(actionItem.getActionId()));
        b.putString("KEY_JUMP_PAGENAME", "classicboard_detail");
        reportClick(position, String.valueOf(actionItem.getActionId()));
    }

    /**
     * Builds a fresh page from args each time, so a retry starts from an empty page; the listener
     * is set before the load starts.
     */
    private void initPage() {
        this.page = new ClassicBoardPage(this.args);
        this.page.setPageDataListener(this);
        loadData(false, false);
    }

    /**
     * Hides the failure layout first so the two layouts are never both visible from this call.
     */
    protected void showLoading() {
        this.loadingFailedLayout.setVisibility(View.GONE);
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Activity getHostActivity() {
        // Null until onCreateView has stored the activity.
        return this.activity;
    }

    /** The board's page holds no cards that ask the screen for anything. */
    @Override
    public void doFunction(Bundle data) {
    }

    @Override
    public Activity getFromActivity() {
        return this.activity;
    }

    protected void reportClick(int position, String actionid) {
        // Click events are logged under "classicbook" with data type "column", the tab's action id
        // and its position.
        new ClickEvent.ClickEventBuilder("classicbook").setDataType("column").setDataId(actionid).setPosition(position).build().report();
    }

    public void reportExposure(int position, String actionid) {
        new ShownEvent.ShownEventBuilder("").setDataType("column").setDataId(actionid).setPosition(position).build().report();
    }
}
