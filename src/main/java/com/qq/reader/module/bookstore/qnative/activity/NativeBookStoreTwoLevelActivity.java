package com.qq.reader.module.bookstore.qnative.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.NativePageFactory;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.fragment.NativePageFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.view.FragmentPageAdapter;
import com.qq.reader.widget.ToolbarController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A second-level native page: the page the intent's extras name (KEY_JUMP_PAGENAME and its
 * parameters), shown by the fragment the page asks for, under the title LOCAL_STORE_IN_TITLE.
 * Subclasses show several pages as tabs (initTabInfo).
 */
public class NativeBookStoreTwoLevelActivity extends ReaderBaseActivity
        implements ActivityHolder, ViewPager.OnPageChangeListener {

    /** The intent's extras: the page's parameters. */
    protected Bundle extras;
    protected List<TabInfo> tabList = new ArrayList<>();
    protected ViewPager viewPager;
    /** The tab titles. */
    protected PagerSlidingTabStrip tabStrip;
    protected View tabTitleLayout;
    /** The title bar above the tabs (commonTitlerLayout). */
    protected View titleBar;
    protected TabPagerAdapter pagerAdapter;
    protected int selectedIndex;
    protected int currentPosition;
    /** The fragment of the tab shown, and the page it shows. */
    protected NativePageFragment currentFragment;
    protected NativePage2 contentPage;
    /** The red dots of the tabs that the screen's red-dot manager keeps. */
    protected String redDotKey;
    protected ToolbarController.ToolbarItem rightMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        extras = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        redDotKey = extras.getString("KEY_JUMP_PAGENAME");
        viewPager = findViewById(R.id.common_tab_viewpager);
        tabStrip = findViewById(R.id.common_tab_tabs);
        tabTitleLayout = findViewById(R.id.common_tab_tabs_layout);
        titleBar = findViewById(R.id.commonTitlerLayout);
        initTabInfo(extras);
        if (isFinishing()) {
            return;
        }
        if (tabList.isEmpty()) {
            addPageTab(extras);
        }
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(this);
        tabTitleLayout.setVisibility(tabList.size() > 1 ? View.VISIBLE : View.GONE);
        if (selectedIndex < 0 || selectedIndex >= tabList.size()) {
            selectedIndex = 0;
        }
        viewPager.setCurrentItem(selectedIndex);
        currentPosition = selectedIndex;
        onTabPageChanged(selectedIndex);
        initTitle();
    }

    /** The title bar shows the title the extras give (LOCAL_STORE_IN_TITLE). */
    protected void initTitle() {
        String title = extras.getString("LOCAL_STORE_IN_TITLE");
        if (!TextUtils.isEmpty(title) && getReaderActionBar() != null) {
            getReaderActionBar().setTitle(title);
        }
    }

    /** Shows or hides the line under the tab strip (common_tab__line), where the layout has one. */
    public void setLineVisibility(int visibility) {
        View line = findViewById(R.id.common_tab__line);
        if (line != null) {
            line.setVisibility(visibility);
        }
    }

    /** The pager shows the tabs of tabList anew, the tab at index selected. */
    protected void initViewPager(int index) {
        notifyTabsChanged();
        tabTitleLayout.setVisibility(tabList.size() > 1 ? View.VISIBLE : View.GONE);
        selectedIndex = index;
        viewPager.setCurrentItem(index);
        onTabPageChanged(index);
    }

    protected int getLayoutResourceId() {
        return R.layout.native_two_level_layout;
    }

    /** The tabs of the screen; one tab, the page of the extras, when a subclass adds none. */
    protected void initTabInfo(Bundle extras) {
    }

    /** One tab: the page the bundle names, in the fragment the page asks for. */
    private void addPageTab(Bundle bundle) {
        NativePage2 page = NativePageFactory.getInstance().createPage(new Bundle(bundle), null);
        Class<?> fragmentClass = BaseListFragment.class;
        if (page instanceof NativeServerPage && ((NativeServerPage) page).getFragmentClass() != null) {
            fragmentClass = ((NativeServerPage) page).getFragmentClass();
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("key_data", new Bundle(bundle));
        tabList.add(new TabInfo(fragmentClass, "", bundle.getString("LOCAL_STORE_IN_TITLE"), map));
    }

    /** Lays the tab strip out for the screen's tabs. */
    protected void setupIndicator() {
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.common_dp_2));
    }

    /** 0 (View.VISIBLE) shows the title bar, 8 (View.GONE) hides it. */
    protected void setTopBarVisibility(int visibility) {
        View titler = findViewById(R.id.commonTitlerLayout);
        if (titler != null) {
            titler.setVisibility(visibility);
        }
    }

    /** The tabs changed: the strip and the pager show them anew. */
    protected void notifyTabsChanged() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        tabStrip.setTabs(tabList, 2);
    }

    /** Builds the tabs again from the parameters (after the page list changed). */
    protected void reloadTabs(Bundle bundle) {
        extras = bundle;
        tabList.clear();
        initTabInfo(bundle);
        if (tabList.isEmpty()) {
            rebuildTabs();
        }
        // Cleared only now: subclasses' rebuildTabs still read the fragment shown so far.
        currentFragment = null;
        contentPage = null;
        initViewPager(Math.min(Math.max(0, selectedIndex), tabList.size() - 1));
    }

    /** One tab for the page of the extras. */
    protected void rebuildTabs() {
        tabList.clear();
        addPageTab(extras);
        notifyTabsChanged();
    }

    /** A tab's fragment made its page. */
    public void onContentPageCreated(NativePageFragment fragment, NativePage2 page) {
        if (fragment == currentFragment || currentFragment == null) {
            currentFragment = fragment;
            contentPage = page;
        }
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    /** The tab at position came on screen. */
    protected void onTabPageChanged(int position) {
        currentPosition = position;
        BaseFragment fragment = position < tabList.size() ? tabList.get(position).getFragment() : null;
        if (fragment instanceof NativePageFragment) {
            currentFragment = (NativePageFragment) fragment;
            contentPage = currentFragment.page;
        }
        for (int i = 0; i < tabList.size(); i++) {
            BaseFragment tab = tabList.get(i).mFragment;
            if (tab != null) {
                tab.onPageSelected(i == position);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        onTabPageChanged(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void restoreState(Bundle state) {
    }

    /** The tabs' fragments, made from their TabInfo the first time they are shown. */
    protected class TabPagerAdapter extends FragmentPageAdapter {
        TabPagerAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public BaseFragment getItem(int position) {
            return tabList.get(position).getFragment();
        }

        @Override
        public int getCount() {
            return tabList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabList.get(position).title;
        }
    }
}
