/*
 * Base activity for screens that show a row of tabs over a ViewPager of fragments. onCreate reads
 * the title and starting tab from the intent extras and inflates the subclass layout. initViews
 * then binds the views and calls the subclass's initData to fill tabInfos. After that it builds
 * TabPagerAdapter and links the tab strip to the pager. The adapter creates or reuses each tab's
 * fragment from the shared tabInfos list, and the strip asks createTabView for each label view.
 * Each page change updates selectedTabPos and, depending on the title string, sends red-dot
 * notices, user-action reports or calls to subclass hooks.
 */
package com.qq.reader.activity;

import android.view.WindowManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.view.FragmentPageAdapter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public abstract class AbsBaseTabActivity extends ReaderBaseActivity
{
    
    /**
     * Built in initViews, so it stays null when getLayoutId returns 0; onSaveInstanceState,
     * onRestoreInstanceState and getCurrentFragment all use it without a check.
     */
    public TabPagerAdapter adapter;
    
    protected WebAdViewPager viewPager;
    
    protected View tabsLayout;
    
    protected PagerSlidingTabStrip tabStrip;
    
    protected ImageView backButton;
    
    protected View topShadow;
    
    protected String title;
    
    /**
     * Index of the tab to show. It starts from the intent's mSelectTabPos, is reset to 0 in
     * onCreate when out of range, and is then updated on every page change.
     */
    protected int selectedTabPos = 0;
    
    protected View tabLine;
    
    private boolean[] flags = new boolean[2];
    
    /**
     * Filled by the subclass in initData. Its size sets the adapter's page count, and a size of
     * one or less hides the tab row, divider and shadow.
     */
    protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    
    /**
     * Label views from createTabView, stored at the same index as their tab; any gaps below that
     * index are filled with null.
     */
    protected ArrayList<View> tabViews = new ArrayList<View>();
    
    /**
     * Called from initViews after the views are bound and before the adapter is built, so tabInfos
     * must be filled by the time it returns.
     */
    protected abstract void initData(Bundle bundle);
    
    /**
     * When true, createTabView colors and weights each label by whether it is the pager's current
     * page.
     */
    public boolean useCustomTabFont() {
        return false;
    }
    
    /**
     * Returning 0 skips both setContentView and initViews.
     */
    protected abstract int getLayoutId();
    
    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is turned on only above API 10 and never for the one device model
        // string excluded here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
                && !"Meizu_M040".equals(AppConfig.deviceModelName)) {
            // 开启硬件加速
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // If the intent has no extras, mArgs is null and the first get throws; the catch leaves
        // title null and selectedTabPos at 0. A missing mSelectTabPos key reads as 0.
        try {
            Bundle mArgs = getIntent().getExtras();
            title = mArgs.getString("LOCAL_STORE_IN_TITLE");
            this.selectedTabPos = mArgs.getInt("mSelectTabPos");
            Log.d("reddot", "AbsBaseTabAct onCreate mSelectTabPos "
                    + this.selectedTabPos + " mTitle " + title);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
            initViews(savedInstanceState);
        }
        // Clamps the starting tab: with 3 tabs and mSelectTabPos 5, 5 > 2, so the pager opens on
        // tab 0. Calling onPageSelected here makes the start-tab notices and reports fire for that
        // tab.
        if (tabInfos != null && tabInfos.size() > 0) {
            if (selectedTabPos > tabInfos.size() - 1) {
                selectedTabPos = 0;
            }
            onPageSelected(selectedTabPos);
        }
        // With no tabs there is nothing to clamp, and the stored position is passed on unchanged.
        viewPager.setCurrentItem(this.selectedTabPos);
        // Opening under the special-topic title reports an entry event once, whatever the starting
        // tab is.
        if (null != title
                && title.equals(Utility.getStringById(R.string.special_topic))) {
            UserActionReporter.onUserAction("event_XF085", null);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // The action-bar title comes from the subclass again on every resume.
        getReaderActionBar().setTitle(getActionBarTitle());
    }
    
    protected abstract String getActionBarTitle();
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Clears one of two activity-zone red dots based on the visible page: page 0 clears
     * activityZoneNewest and any other page clears activityZoneNewUser. It passes the stored time,
     * or -1 when the map has no entry, and then closes the activity.
     */
    protected void reportAndFinish() {
        int currIndex = viewPager.getCurrentItem();
        RedDotData data = null;
        if (currIndex == 0) {
            data = RedDotManager.getInstance().redDotMap.get("activityZoneNewest");
            RedDotManager.getInstance()
                    .setRedDot("activityZoneNewest", null, false,
                            null == data ? -1L : data.getTime());
        }
        else {
            data = RedDotManager.getInstance().redDotMap
                    .get("activityZoneNewUser");
            RedDotManager.getInstance()
                    .setRedDot("activityZoneNewUser", null, false,
                            null == data ? -1L : data.getTime());
        }
        finish();
    }
    
    private void initViews(Bundle savedInstanceState) {
        // The back button is optional in the layout; when present, a tap goes through
        // reportAndFinish rather than finishing directly.
        backButton = (ImageView) findViewById(R.id.profile_header_left_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    reportAndFinish();
                }
            });
        }
        tabsLayout = findViewById(R.id.common_tab_tabs_layout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.common_tab_tabs);
        tabLine = findViewById(R.id.common_tab__line);
        topShadow = findViewById(R.id.common_tab_top_shadow);
        viewPager = (WebAdViewPager) findViewById(R.id.common_tab_viewpager);
        
        initData(savedInstanceState);
        
        // When at least one tab exists, the tab row is shown, the strip's line padding is zeroed
        // and the TabInfo list is handed to the strip.
        if (tabInfos != null && tabInfos.size() > 0) {
            tabsLayout.setVisibility(View.VISIBLE);
            int tabCount = tabInfos.size();
            int w = AppConstant.screenWidth / tabCount;
            int paddingSize = w / 8;
            if (tabCount == 2 || tabCount == 3) {
                paddingSize = (w - getResources()
                        .getDimensionPixelOffset(R.dimen.common_dp_80)) / 2;
            }
            
            tabStrip.setLineRightAndLeftPadding(0, 0);
            tabStrip.setTabInfos(tabInfos, 2);
            
        }
        
        // Built after initData, so getCount already sees the filled tabInfos.
        adapter = new TabPagerAdapter();
        // 设置一次预加载2个页面
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // With one tab or none, the divider, shadow and tab row are hidden. If the layout has no
        // tab row, tabsLayout is pointed at the common_titler view instead, and that view is left
        // visible.
        if (tabInfos == null || tabInfos.size() <= 1) {
            setLineVisibility(View.GONE);
            topShadow.setVisibility(View.GONE);
            if (tabsLayout == null) {
                tabsLayout = findViewById(R.id.common_titler);
            }
            else {
                tabsLayout.setVisibility(View.GONE);
            }
        }
        // The strip is linked only after the pager has its adapter.
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChaneListenerForTitle(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int postion) {
                Log.d("reddot", "AbsBaseTabActivity onPageSwlected "
                        + postion);
                selectedTabPos = postion;
                if (!TextUtils.isEmpty(title)
                        && title.equals(getString(R.string.message_my_message))) {
                    MessageRedDotManager.getInstance().notifyMessageRedDot(
                            title, postion);
                }
                if (!TextUtils.isEmpty(title)
                        && title.equals(getString(R.string.listen_zone))) {
                    if (postion == 0) {
                        UserActionReporter.onUserAction("event_XF012", null);
                    }
                    else if (postion == 1) {
                        UserActionReporter.onUserAction("event_XF013", null);
                    }
                }
                else if (!TextUtils.isEmpty(title)
                        && title.equals(Utility.getStringById(R.string.special_topic))) {
                    if (postion == 0) {
                        UserActionReporter.onUserAction("event_XF085", null);
                    }
                    else if (postion == 1) {
                        UserActionReporter.onUserAction("event_XF087", null);
                    }
                }
                else if (!TextUtils.isEmpty(title)
                        && title.equals(Utility.getStringById(R.string.rank_list))) {
                    onRankTabSelected(postion);
                }
                else if (!TextUtils.isEmpty(title)
                        && (title.equals(Utility.getStringById(R.string.publish_editor))
                                || title.equals(Utility.getStringById(R.string.editor_choice))
                                || title.equals(Utility.getStringById(R.string.local_zone_two_level_end)))) {
                    onTabSelectedWithTitle(postion, title);
                }
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    
    /**
     * Hook called on page change under the rank-list title; empty by default.
     */
    protected void onRankTabSelected(int tabpos) {
        
    }
    
    /**
     * Hook called on page change under the publish-editor, editor-choice or local-zone titles,
     * with that title passed along; empty by default.
     */
    protected void onTabSelectedWithTitle(int tabpos, String title) {
        
    }
    
    /**
     * Called once from onCreate with the clamped start tab. It records the position, notifies
     * message red dots under the my-message title, and reports an event for tab 0 or 1 under the
     * listen-zone title.
     */
    protected void onPageSelected(int type) {
        selectedTabPos = type;
        if (!TextUtils.isEmpty(title)
                && title.equals(getString(R.string.message_my_message))) {
            MessageRedDotManager.getInstance().notifyMessageRedDot(title, type);
        }
        if (!TextUtils.isEmpty(title)
                && title.equals(getString(R.string.listen_zone))) {
            if (type == 0) {
                UserActionReporter.onUserAction("event_XF014", null);
            }
            else if (type == 1) {
                UserActionReporter.onUserAction("event_XF015", null);
            }
        }
    }
    
    /**
     * 创建指定位置的Tab视图
     * 
     * @param index
     */
    public View createTabView(int index) {
        // Throws if index is outside tabInfos. tabViews is grown with nulls up to index: with size
        // 1 and index 3, three nulls are added, then slot 3 receives the view.
        TabInfo tabInfo = tabInfos.get(index);
        View view = getLayoutInflater().inflate(R.layout.profileaccount_tab_item, null);
        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setText(tabInfo.title);
        if (tabViews.size() > index) {
            tabViews.set(index, view);
        }
        else {
            while (tabViews.size() <= index) {
                tabViews.add(null);
            }
            tabViews.set(index, view);
        }
        if (useCustomTabFont()) {
            if (viewPager.getCurrentItem() == index) {
                tabText.setTextColor(getResources()
                        .getColor(R.color.textcolor_blue));
                tabText.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
            }
            else {
                tabText.setTextColor(getResources()
                        .getColor(R.color.textcolor_black));
                tabText.setTypeface(TypefaceUtils.sansSerifTypeface);
            }
        }
        
        return view;
    }
    
    /**
     * Call after changing tabInfos. Re-setting the adapter and notifying both the adapter and the
     * strip rebuilds the pages and labels, and the divider visibility is then recomputed.
     */
    public void refreshTabs() {
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        
        if (tabStrip != null) {
            tabStrip.notifyDataSetChanged();
        }
        updateTabVisibility();
    }
    
    /**
     * Divider and shadow are hidden for one tab or fewer, or when the strip asks for it. The
     * RomUtils ROM check runs last, so on that ROM they stay hidden even if the strip wanted them
     * shown.
     */
    private void updateTabVisibility() {
        if (tabInfos == null || tabInfos.size() <= 1) {
            setLineVisibility(View.GONE);
            topShadow.setVisibility(View.GONE);
        }
        else {
            if (tabStrip.shouldHideDivider()) {
                setLineVisibility(View.GONE);
                topShadow.setVisibility(View.GONE);
            }
            else {
                setLineVisibility(View.VISIBLE);
                topShadow.setVisibility(View.VISIBLE);
            }
            if (RomUtils.isHuawei()) {
                setLineVisibility(View.GONE);
                topShadow.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * On the ROM type this RomUtils check matches, the line keeps its current visibility whatever
     * value is passed.
     */
    public void setLineVisibility(int visibility) {
        if (!RomUtils.isOppo()) {
            tabLine.setVisibility(visibility);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The adapter's state goes into the bundle under "adapter" before the framework saves its
        // own state.
        outState.putParcelable("adapter", adapter.saveState());
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Parcelable parcelable = savedInstanceState.getParcelable("adapter");
        // Reads back the parcel saved under "adapter" after the framework restore has run.
        adapter.restoreState(parcelable, null);
    }
    
    /**
     * Supplies both the pages and the tab label views from the activity's tabInfos.
     */
    public class TabPagerAdapter extends FragmentPageAdapter implements
            PagerSlidingTabStrip.TabViewProvider {
        
        /**
         * Passed to every fragment through setEnabled; it is never changed here.
         */
        boolean keepAlive = true;
        
        public TabPagerAdapter() {
            super(getSupportFragmentManager());
        }
        
        @Override
        public View getTabView(int position) {
            return AbsBaseTabActivity.this.createTabView(position);
        }
        
        @Override
        public int getCount() {
            return tabInfos == null ? 0 : tabInfos.size();
        }
        
        @Override
        public BaseFragment getItem(int position) {
            return createFragment(position);
        }
        
        /**
         * Reuses the fragment already stored in the TabInfo if there is one; otherwise it creates
         * one from the tab's class through its no-argument constructor. Either way the fragment
         * gets the tab's args and title, and is marked displayed if it is the pager's current
         * page. An index past the list returns null.
         */
        private BaseFragment createFragment(int index) {
            BaseFragment mFragment = null;
            TabInfo curInfo = null;
            if (tabInfos != null && index < tabInfos.size()) {
                curInfo = tabInfos.get(index);
            }
            Class<?> cls = null;
            if (curInfo != null) {
                cls = curInfo.cls;
                mFragment = curInfo.mFragment;
                if (mFragment == null) {
                    try {
                        mFragment = (BaseFragment) cls.newInstance();
                    }
                    catch (InstantiationException e) {
                        Log.printErrStackTrace("SlidViewPagerAdapter", e, null,
                                null);
                        e.printStackTrace();
                    }
                    catch (IllegalAccessException e) {
                        Log.printErrStackTrace("SlidViewPagerAdapter", e, null,
                                null);
                        e.printStackTrace();
                    }
                }
                mFragment.setExtras(curInfo.args);
                mFragment.setName(curInfo.title);
                mFragment.setEnabled(keepAlive);
                Log.d("devStat", getClass().getSimpleName() + " "
                        + (viewPager.getCurrentItem() == index));
                if (viewPager.getCurrentItem() == index) {
                    mFragment.setDisplayStatus(true);
                }
                return mFragment;
            }
            return null;
        }
    }
    
    /**
     * Asks the adapter for the fragment it holds at the pager's current index.
     */
    protected BaseFragment getCurrentFragment() {
        return adapter.getFragment(viewPager.getCurrentItem());
    }
}
