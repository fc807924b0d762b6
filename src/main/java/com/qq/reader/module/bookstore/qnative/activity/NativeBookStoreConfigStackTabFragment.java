/*
 * Shows a two-tab book store screen: a ViewPager of NativePageFragmentforOther pages under a
 * sliding tab strip, where each tab is built from a TabInfo whose bundle carries a page name and a
 * category chosen from the user's gender. Setup runs in a fixed order: onCreateView inflates once,
 * then onViewCreated calls initBaseTabUI to find views and attach the adapter, then init to fill
 * mTabList and restore the saved tab. mTabList is shared by the adapter, the tab header builder
 * and the tab strip, and PAGE_LOCAL_NAME is read for statistics in onViewCreated, IOnResume and
 * onPageSelected, so initTabList must have run before any of them. IOnResume rebuilds the tabs
 * when the gender has changed, reports the current page and schedules a delayed task message,
 * while page selection persists the chosen index for the next start.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.oppo.book.R;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.ReaderBaseFragment;
import com.qq.reader.appconfig.AppConfig;
import com.qq.reader.common.config.DeviceInfo;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.EventMonitor;
import com.qq.reader.common.utils.progressUpdater;
import com.qq.reader.common.utils.AppStateUtils;
import com.qq.reader.common.utils.ResumeTaskRunner;
import com.qq.reader.common.utils.TransitionUtil;
import com.qq.reader.common.utils.AppInfo2;
import com.qq.reader.common.utils.ProtocolJumper;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.module.bookstore.qnative.listener.PageDataListener;
import com.qq.reader.module.bookstore.qnative.fragment.NativePageFragmentforOther;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.module.bookstore.qweb.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qweb.fragment.WebBrowserFragment;
import com.qq.reader.view.FragmentStatePagerBase;
import com.qq.reader.view.linearmenu.LinearMenu;
import com.qq.reader.view.linearmenu.ReaderLinearMenu;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the tab pager and listens to its page changes itself, both to report page statistics and
 * to remember the selected tab.
 */
public class NativeBookStoreConfigStackTabFragment extends ReaderBaseFragment implements ViewPager.OnPageChangeListener,
        PageDataListener {

    public static final int MENU_ID_REFRESH = 0;
    public static final int MENU_ID_EXIT = 3;
    protected WebAdViewPager mViewPager;
    protected TabAdapter mAdapter;
    /**
     * Holds one TabInfo per tab, in tab order; it sets the adapter's page count and is cleared and
     * refilled by initTabList.
     */
    protected ArrayList<TabInfo> mTabList = new ArrayList<TabInfo>();
    /**
     * Tab header views stored by tab index; slots not yet built hold null.
     */
    protected ArrayList<View> mTitlelist = new ArrayList<View>();
    /**
     * PAGE_LOCAL_NAME and PAGE_CATEGORY stay null until getStackWithPreference runs; index i of
     * them and of PAGE_TITLES describes tab i, so all three must have the same length.
     */
    private String[] PAGE_LOCAL_NAME = null;
    private String[] PAGE_CATEGORY =null;
    private String[] PAGE_TITLES = {"出版图书", "原创文学"};
    protected PagerSlidingTabStrip mPagerSlidingTabStrip;
    protected View mCommon_tab_tabs_layout;
    private View mRootView;
    protected View pagerSlideTabLine;
    private TextView mLefttab;
    private TextView mRighttab;
    protected View mCommonTabShadow;
    private ReaderLinearMenu mReaderMenu;
    private TextView mSearchTextView;
    /**
     * Gender value the current tabs were built for; IOnResume compares it with the stored gender
     * to decide whether to rebuild.
     */
    private int mGendar = 1;// 默认书城男生
    /**
     * Guards the search click so repeated taps start only one search jump; the click clears it and
     * IOnResume or init set it back.
     */
    private boolean flag = true;

    /**
     * Picks the page names and categories from AppInfo2.getGender(): value 2 selects
     * "BookLibCategory_girl" with category "2", while 1, 3 and any other value select
     * "BookLibCategory_boy" with category "1". The first tab is always the publish page with
     * category "3".
     */
    private void getStackWithPreference() {
        mGendar = AppInfo2.getGender();
        switch (mGendar) {
            case 1:
                PAGE_LOCAL_NAME = new String[] {"BookLibCategory_publish", "BookLibCategory_boy"};
                PAGE_CATEGORY = new String[] {"3","1"};
                break;
            case 2:
                PAGE_LOCAL_NAME = new String[] {"BookLibCategory_publish", "BookLibCategory_girl"};
                PAGE_CATEGORY = new String[] {"3","2"};
                break;
            case 3:
                PAGE_LOCAL_NAME = new String[] {"BookLibCategory_publish", "BookLibCategory_boy"};
                PAGE_CATEGORY = new String[] {"3","1"};
                break;
            default:
                PAGE_LOCAL_NAME = new String[] {"BookLibCategory_publish", "BookLibCategory_boy"};
                PAGE_CATEGORY = new String[] {"3","1"};
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports the creation event once per fragment instance, not on each view rebuild.
        EventMonitor.onEvent("event_XD002", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the view inflated earlier when the fragment's view is recreated, so the views
        // found in initBaseTabUI belong to the same tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.localstack_viewpager_layout, null);

        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requests hardware acceleration for the window only above API 10 and on models other than
        // the one excluded by name.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && !"Meizu_M040".equals(DeviceInfo.phoneModel)) {
            if (getActivity() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        // initBaseTabUI must run first because init uses the pager and tab strip it finds; init
        // fills PAGE_LOCAL_NAME, which the report below reads at index 0.
        initBaseTabUI();
        init();
        StatisticsManager.getInstance().setType(1)
                .addParam("pagename", PAGE_LOCAL_NAME[0])
                .report();
    }

    private void initBaseTabUI() {
        if (mRootView != null) {
            mCommon_tab_tabs_layout = mRootView.findViewById(R.id.common_tab_tabs_layout);
            mPagerSlidingTabStrip = (PagerSlidingTabStrip) mRootView.findViewById(R.id.common_tab_tabs);
            pagerSlideTabLine = mRootView.findViewById(R.id.common_tab__line);
            mCommonTabShadow = mRootView.findViewById(R.id.common_tab_top_shadow);
            mViewPager = (WebAdViewPager) mRootView.findViewById(R.id.common_tab_viewpager);
            mSearchTextView = (TextView) mRootView.findViewById(R.id.search_hint);

            mAdapter = new NativeBookStoreConfigStackTabFragment.TabAdapter();
            // Temporary limit; init replaces it with the tab count once the tabs exist.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.setAdapter(mAdapter);
            // On first creation mTabList is still empty here, since tabs are filled later in init,
            // so the tab line, shadow and tab layout start hidden; init shows the tab layout
            // again.
            if (mTabList == null || mTabList.size() <= 1) {
                pagerSlideTabLine.setVisibility(View.GONE);
                mCommonTabShadow.setVisibility(View.GONE);
                // Falls back to the plain title bar view when the layout has no separate tab
                // container.
                if (mCommon_tab_tabs_layout == null)
                    mCommon_tab_tabs_layout = mRootView.findViewById(R.id.common_titler1);
                else
                    mCommon_tab_tabs_layout.setVisibility(View.GONE);
            }
            mPagerSlidingTabStrip.setViewPager(mViewPager);
            // The title listener ignores all page events; page handling goes through this
            // fragment's own listener set in init.
            mPagerSlidingTabStrip.setOnPageChaneListenerForTitle(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

    }

    /**
     * 把当前的tabindex设置一下
     */
    @Deprecated
    protected void setCurrentTitle(int index) {
        // Calls setSelectTitle for every built header only when index is inside the header list;
        // setSelectTitle has an empty body in this class, so nothing changes unless it is
        // overridden.
        if (mTitlelist.size() > 0 && index < mTitlelist.size())
            for (int i = 0; i < mTitlelist.size(); i++) { // index : the
                // current index
                View local_stack_item_select = mTitlelist.get(i);
                if (local_stack_item_select != null)
                    setSelectTitle(i, index);
            }
    }

    @Override
    public void IOnResume() {
        super.IOnResume();
        flag = true;
        // isNeedStatistics returns false here, so this block runs only in a subclass that
        // overrides it.
        if (isNeedStatistics()) {
            StatisticsManager.getInstance().endPage();
            String pageName = getStatisticsPageName();
            if (!TextUtils.isEmpty(pageName))
                StatisticsManager.getInstance().startPage(pageName);
        }
        EventMonitor.onEvent("event_reader_bookstore", null);
        // Rebuilds the tabs when the gender changed while the screen was away, e.g. 1 to 2 swaps
        // the second tab to the girl page.
        if(mGendar != AppInfo2.getGender()){
            initTabList();
        }
        StatisticsManager.getInstance().endPage();
        // Reports the page name of the visible tab; with gender 2 and item 1 selected this starts
        // "BookLibCategory_girl".
        StatisticsManager.getInstance().startPage(PAGE_LOCAL_NAME[mViewPager.getCurrentItem()]);
        // Message 1 arrives in handleMessageImp after 1.5 s and runs the pending resume tasks.
        mHandler.sendEmptyMessageDelayed(1, 1500L);
        showChannelAdv();
        // The advertisement id read here from the search hint view is passed, as a string, to the
        // search jump.
        mSearchBoxAdvId = getSearchBoxAdvId(getContext(), mSearchTextView);
    }

    @Override
    public void IOnPause() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化标签列表
     */
    private void initTabList() {
        /* Init the tab array */
        getStackWithPreference();
        // Clearing first makes a rebuild replace the tabs instead of appending a second set.
        mTabList.clear();
        Bundle b = null;
        // For gender 2, tab 0 gets title "出版图书", page "BookLibCategory_publish", category "3", and
        // tab 1 gets "原创文学", "BookLibCategory_girl", "2"; both carry page index -1.
        for (int i = 0; i < PAGE_LOCAL_NAME.length; i++) {
            b = new Bundle();
            b.putString("KEY_JUMP_PAGENAME", PAGE_LOCAL_NAME[i]);
            b.putLong("KEY_PAGEINDEX", -1);
            b.putString("URL_BUILD_PERE_CATEGORY", PAGE_CATEGORY[i]);
            HashMap<String, Object> args = new HashMap<String, Object>();
            // The bundle travels inside the map under "key_data"; createFragment hands this map to
            // the page fragment through setHashArguments.
            args.put("key_data", b);
            mTabList.add(i, new TabInfo(NativePageFragmentforOther.class, PAGE_TITLES[i], PAGE_TITLES[i],
                    args));
        }
        mPagerSlidingTabStrip.setTabList(mTabList, 1);
        // Re-attaches the adapter so the pager and strip pick up the new tab list.
        this.notifyAdapterChanged();
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 runs the queued resume tasks only when AppStateUtils allows tasks to
                // run in the current state.
                if (AppStateUtils.canRunTask(this.getApplicationContext())) {
                    ResumeTaskRunner.getInstance().run();

                }
                break;
            // Message 8012 is consumed without any action.
            case 8012:
            {
                break;
            }
            // Refreshes the visible page without a pull-down; if the current fragment is not a
            // NativePageFragmentforOther the cast exception is caught and logged.
            case 8000009: {
                try {
                    ((NativePageFragmentforOther) getCurFragment()).refreshWithoutPulldown(true);
                } catch (Exception e) {
                    Log.printErrStackTrace("NativeBookStoreConfigStackTabFragment", e, null, null);

                }
                break;
            }
            default:
                // Handled messages return true; every other code goes to the base class.
                return super.handleMessageImp(msg);
        }
        return true;
    }



    private void init() {
        // Does nothing before a root view exists, because every step below uses views from it.
        if (mRootView != null){

            /* Init the tab array */
            initTabList();
            int count = mTabList.size();
            // Shows the tab layout that initBaseTabUI hid while the list was empty.
            if (count >= 1) {
                mCommon_tab_tabs_layout.setVisibility(View.VISIBLE);
            }
            // Keeps every tab's page alive; with the two tabs the limit becomes 2.
            mViewPager.setOffscreenPageLimit(count);
            mPagerSlidingTabStrip.setVisibility(View.VISIBLE);
            // Routes page events to this fragment, where onPageSelected reports statistics and
            // saves the index.
            mPagerSlidingTabStrip.setOnPageChangeListener(this);
            flag = true;

            if ("oppo".equals("vivo")) {
                progressUpdater.setupTitleBar(getView(), R.id.common_titler1);
                mRootView.findViewById(R.id.common_titler).setVisibility(View.GONE);

                ImageView img = (ImageView) mRootView.findViewById(R.id.title_right);
                img.setVisibility(View.VISIBLE);
                img.setImageResource(R.drawable.titlebar_icon_search_selector);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null && flag) {
                            flag = false;
                            StatisticsManager.getInstance()
                                    .setType(7).report();
                            ProtocolJumper
                                    .jumpToSearch(getActivity(), "3",
                                            mSearchTextView.getHint().toString(), String.valueOf(mSearchBoxAdvId));
                            EventMonitor.onEvent("event_XD03", null);
                        }
                    }
                });
            }else if ("oppo".equals("oppo") || "oppo".equals("samsung") ) {
                // Tapping the search area reports a type 7 event and opens search with source "3",
                // the current hint text and the advertisement id; flag blocks further jumps until
                // the next resume.
                mRootView.findViewById(R.id.search_area).
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() != null && flag) {
                                    flag = false;
                                    StatisticsManager.getInstance()
                                            .setType(7).report();
                                    ProtocolJumper
                                            .jumpToSearch(getActivity(), "3",
                                                    mSearchTextView.getHint().toString(), String.valueOf(mSearchBoxAdvId));
                                }
                            }
                        });
            }
            this.notifyAdapterChanged();
            // Restores the tab last stored by onPageSelected, so the user returns to the same tab.
            this.mPagerSlidingTabStrip.setCurrentItem(AppConfig.UserConfig.getBookStoreTabIndex(getApplicationContext()));
        }
    }

    protected void initTabList(Bundle pData) {


    }

    /**
     * 获取顶部bar的title
     *
     */
    protected String getTopBarTitle() {
        return null;
    }

    /**
     * Setting the adapter again before notifying makes the pager drop its old pages and re-read
     * the count from mTabList.
     */
    public void notifyAdapterChanged() {
        this.mViewPager.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        if (mPagerSlidingTabStrip != null) {
            mPagerSlidingTabStrip.notifyDataSetChanged();
        }
        setTabShadow();
    }

    /**
     * 设置tab阴影
     */
    private void setTabShadow() {
        // The tab line shows only with more than one tab and when the strip does not ask to hide
        // it; the shadow is hidden in every case.
        if (mTabList != null && mTabList.size() > 1) {
            if (this.mPagerSlidingTabStrip.shouldHideTabLine()) {
                pagerSlideTabLine.setVisibility(View.GONE);
                mCommonTabShadow.setVisibility(View.GONE);
                return;
            } else {
                pagerSlideTabLine.setVisibility(View.VISIBLE);
                mCommonTabShadow.setVisibility(View.GONE);
                return;
            }
        } else {
            pagerSlideTabLine.setVisibility(View.GONE);
            mCommonTabShadow.setVisibility(View.GONE);
            return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Returns early unless the strip and both tab text views exist and the strip reports a
     * non-negative position; the position then serves as the interpolation fraction.
     */
    private void forceRerefshTabTextColor() {
        if (mPagerSlidingTabStrip == null || mLefttab == null || mRighttab == null) {
            return;
        }
        int position;
        float positionOffset;
        position = mPagerSlidingTabStrip.getCurrentPagerViewItem();
        if (position < 0) {
            return;
        }
        positionOffset = position;
        int startcolor = getApplicationContext().getResources().getColor(
                R.color.localstack_tab_textcolor_startcolor);
        int endcolor = getApplicationContext().getResources().getColor(
                R.color.localstack_tab_textcolor_endcolor);
        // Splits each colour into its red, green and blue bytes by shifting 16, 8 and 0 bits and
        // masking with 0xFF.
        int strartRed = (startcolor >> 16) & 0xFF;
        int endRed = (endcolor >> 16) & 0xFF;
        int startGreen = (startcolor >> 8) & 0xFF;
        int endGreen = (endcolor >> 8) & 0xFF;
        int startblue = (startcolor >> 0) & 0xFF;
        int endblue = (endcolor >> 0) & 0xFF;
        int left_step_r = (startcolor >> 16) & 0xFF;
        int left_step_g = (startcolor >> 8) & 0xFF;
        int left_step_b = (startcolor >> 0) & 0xFF;
        int right_step_r = left_step_r + endRed - ((int) ((endRed - strartRed) * positionOffset) + strartRed);
        int right_step_g = left_step_g + endGreen - ((int) ((endGreen - startGreen) * positionOffset) + startGreen);
        int right_step_b = left_step_b + endblue - ((int) ((endblue - startblue) * positionOffset) + startblue);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        try {
            if (positionOffset == 0.0F && positionOffset == 1.0F) {
                return;
            }
            // The tab text views exist only after getLocalTitleView has built both headers.
            if (mLefttab == null || mRighttab == null) {
                return;
            }
            // Adding the page index turns the offset into an absolute scroll position, e.g. page 0
            // at 0.5 gives 0.5.
            positionOffset += position;
            int startcolor = getApplicationContext().getResources().getColor(
                    R.color.localstack_tab_textcolor_startcolor);
            int endcolor = getApplicationContext().getResources().getColor(
                    R.color.localstack_tab_textcolor_endcolor);

            int strartRed = (startcolor >> 16) & 0xFF;
            int endRed = (endcolor >> 16) & 0xFF;
            int startGreen = (startcolor >> 8) & 0xFF;
            int endGreen = (endcolor >> 8) & 0xFF;
            int startblue = (startcolor >> 0) & 0xFF;
            int endblue = (endcolor >> 0) & 0xFF;

            int left_step_r = (startcolor >> 16) & 0xFF;
            int left_step_g = (startcolor >> 8) & 0xFF;
            int left_step_b = (startcolor >> 0) & 0xFF;

            // Since the left step equals the start channel, the right channel reduces to end minus
            // the scaled difference: at offset 0 it is the end colour's channel, at offset 1 the
            // start colour's.
            int right_step_r = left_step_r + endRed - ((int) ((endRed - strartRed) * positionOffset) + strartRed);
            int right_step_g = left_step_g + endGreen - ((int) ((endGreen - startGreen) * positionOffset) + startGreen);
            int right_step_b = left_step_b + endblue - ((int) ((endblue - startblue) * positionOffset) + startblue);

        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreConfigStackTabFragment", e, null, null);
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Ends the previous statistics page, reports the newly selected page name and persists
            // the index; an index outside PAGE_LOCAL_NAME is caught and logged.
            StatisticsManager.getInstance().endPage();
            StatisticsManager.getInstance()
                    .addParam("pagename",
                            PAGE_LOCAL_NAME[position])
                    .setType(1)
                    .report();
            AppConfig.UserConfig.setBookStoreTabIndex(getApplicationContext(), position);
        } catch (Exception e) {
            Log.printErrStackTrace("NativeBookStoreConfigStackTabFragment", e, null, null);
        }
    }

    @Override
    public void doFunction(Bundle pData) {

    }

    @Override
    public Activity getFromActivity() {
        return getActivity();
    }

    @Override
    public void startActivity(Intent t) {
        // Sets the slide transition before every activity started from this fragment.
        TransitionUtil.setTransitionAnim(
                R.anim.slide_in_right, R.anim.slide_out_left);
        super.startActivity(t);
    }

    /**
     * Supplies pages from mTabList and, as a custom tab provider, builds each tab header through
     * getLocalTitleView.
     */
    protected class TabAdapter extends FragmentStatePagerBase implements PagerSlidingTabStrip.CustomTabProvider {

        public TabAdapter() {
            // Needs an attached activity when constructed; initBaseTabUI creates it from
            // onViewCreated.
            super(getActivity().getSupportFragmentManager());
        }

        @Override
        public int getCount() {
            return mTabList == null ? 0 : mTabList.size();
        }

        @Override
        public BaseFragment createItemFragment(int position) {
            return createFragment(position);
        }

        @Override
        public View getTabView(int index) {
            return getLocalTitleView(index);
        }

        /**
         * 根据位置获取对应的{@link BaseFragment}
         *
         * @param position 位置
         * @return {@link BaseFragment}
         */
        private BaseFragment createFragment(int position) {
            Log.d("stackTab", "newInstance position " + position);
            BaseFragment fragment = null;
            // 查找出对应位置的TabInfo
            TabInfo info = mTabList.get(position);
            // Reuses the fragment cached in the TabInfo when there is one; otherwise it creates a
            // new instance of the tab's class by reflection, which needs a public no-argument
            // constructor.
            if (info != null) {
                Class<?> clz = info.cls;
                fragment = info.mFragment;

                if (fragment == null) {
                    try {
                        // 如果在缓存中找不到，则重新创建
                        fragment = (BaseFragment) clz.newInstance();
                    } catch (Exception e) {
                        Log.printErrStackTrace("SlidViewPagerAdapter", e, null, null);
                        ThrowableExtension.printStackTrace(e);
                    }
                }
                // 将扩展参数添加到对应的Fragment实例中
                fragment.setHashArguments(info.args);
                fragment.setTitle(info.title);
                Log.d("devStat", getClass().getSimpleName() + " " + (mViewPager.getCurrentItem() == position));
                // Only the page at the pager's current item is marked as displayed.
                if (mViewPager.getCurrentItem() == position) {
                    fragment.setDisplay(true);
                }
            }

            return fragment;
        }


    }


    public boolean iSsetCurrentTitle() {
        return true;
    }


    public void setSelectTitle(int clickindex, int currentindex) {


    }

    /**
     * Builds a tab header: index 0 uses the left-item layout, any other index the right-item
     * layout, and the text views are kept in mLefttab and mRighttab for the colour methods.
     */
    public View getLocalTitleView(int index) {
        Log.d("stack", "getLocalTitleView " + index);
        View titleview = null;

        // Without an attached activity there is no inflater, so no header is built.
        if (getActivity() == null) {
            return null;
        }

        TabInfo info = mTabList.get(index);

        TextView titleTextView;
        if (index == 0) {
            titleview = getActivity().getLayoutInflater().inflate(R.layout.lbsstackactivtiy_tab_leftitem,
                    null);
            titleTextView = (TextView)titleview.findViewById(R.id.tab_text);
            this.mLefttab = titleTextView;
        } else {
            titleview = getActivity().getLayoutInflater().inflate(R.layout.lbsstackactivtiy_tab_rightitem,
                    null);
            titleTextView = (TextView)titleview.findViewById(R.id.tab_text);
            this.mRighttab = titleTextView;
        }
        titleTextView.setText(info.title);

        // Pads the list with nulls up to the index, e.g. an empty list asked for index 1 gains two
        // nulls and then slot 1 is set.
        if (mTitlelist.size() > index) {
            mTitlelist.set(index, titleview);

        } else {
            for (int i = mTitlelist.size(); i <= index; i++) {
                mTitlelist.add(null);
            }
            mTitlelist.set(index, titleview);
        }
        return titleview;
    }

    /**
     * Android back (key 4) switches the host MainActivity to the "bookstand_tab" tab when
     * initViews returns false, and menu (key 82) is consumed without action; other keys return
     * false. The host must be a MainActivity for the cast.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case 4: {
                if (getActivity() != null) {
                    MainActivity ac = (MainActivity) getActivity();
                    if (!ac.initViews()) {
                        ac.switchToTab("bookstand_tab");
                    }

                }
                break;
            }
            case 82:
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    public void onTabSelected(int position) {

    }

    /**
     * Builds a new menu on each call, with only the refresh item; choosing an item dismisses the
     * menu and hands the id to menuSelected, and cancelling closes the window's panels.
     */
    public LinearMenu getMenu() {
        if (getActivity() != null) {
            mReaderMenu = new ReaderLinearMenu(getActivity());
            mReaderMenu.addItem(MENU_ID_REFRESH, "刷新", null);
            mReaderMenu.setOnItemSelectedListener(new LinearMenu.OnItemSelectedListener() {

                @Override
                public boolean onItemSelected(int id, Bundle data) {
                    mReaderMenu.dismiss();
                    return menuSelected(id, data);
                }
            });
            mReaderMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(final DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().getWindow().closeAllPanels();
                    }
                }

            });
            return mReaderMenu;
        }
        return null;
    }


    /**
     * 点击菜单项的事件
     *
     * @param id   菜单项ID
     * @param data 需要传递的数据
     * @return 如果菜单未处理，则返回false
     */
    protected boolean menuSelected(int id, Bundle data) {
        // Refresh reloads the current page only when it is a WebBrowserFragment, but the refresh
        // id returns true either way; other ids return false.
        boolean restult = true;
        BaseFragment browser = getCurFragment();
        switch (id) {
            case MENU_ID_REFRESH: {
                if (browser instanceof WebBrowserFragment) {
                    ((WebBrowserFragment) browser).refresh();
                }
                break;
            }
            default:
                restult = false;
        }
        return restult;
    }

    /**
     * Default false keeps the optional statistics block in IOnResume switched off.
     */
    public boolean isNeedStatistics() {
        return false;
    }

    public String getStatisticsPageName() {
        return null;
    }

    /**
     * 获取当前活动的窗口
     */
    protected BaseFragment getCurFragment() {
        // Asks the adapter for the fragment at the pager's current item; the result may be null.
        NativeBookStoreConfigStackTabFragment.TabAdapter adapter = mAdapter;
        int curIndex = mViewPager.getCurrentItem();
        return adapter.getFragmentAt(curIndex);
    }

    /**
     * 返回上一页
     */
    protected void upToPreUI() {
        // Finishes the host activity when attached and does nothing otherwise.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }


}
