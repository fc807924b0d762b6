/*
 * Base activity for reading-side screens that show tabs over a ViewPager of fragments. onCreate
 * reads the title and starting tab from the intent extras and inflates the layout. initViews binds
 * the views by ReaderResources ids, calls initData to fill tabInfos and sets the action-bar title
 * from getTitleText. It then builds ReadTabPagerAdapter and links the strip to the pager. Page
 * changes only record selectedTabPos, and activity results are forwarded to the current page's
 * fragment before the framework handles them.
 */
package com.qq.reader.activity;

import android.view.WindowManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.TypefaceUtils;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.util.ScreenBrightnessUtils;
import com.qq.reader.view.FragmentPageAdapter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public abstract class AbsReadBaseTabActivity extends ReaderBaseActivity
{
    
    /**
     * Built in initViews, so it stays null when getLayoutId returns 0; the save, restore and
     * getCurrentFragment paths use it without a check.
     */
    public ReadTabPagerAdapter adapter;
    
    protected WebAdViewPager viewPager;
    
    protected View tabsLayout;
    
    protected PagerSlidingTabStrip tabStrip;
    
    protected ImageView backButton;
    
    protected View topShadow;
    
    protected String title;
    
    /**
     * Starts from the intent's mSelectTabPos, is clamped in onCreate and then follows each page
     * change.
     */
    protected int selectedTabPos = 0;
    
    protected View tabLine;
    
    private boolean[] flags = new boolean[2];
    
    /**
     * Filled by initData. Its size sets the page count, and one tab or none hides the tab row,
     * divider and shadow.
     */
    protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    
    /**
     * Label views kept at their tab's index, with any earlier gaps padded with null.
     */
    protected ArrayList<View> tabViews = new ArrayList<View>();
    
    /**
     * Runs inside initViews after the views are bound and before the title and adapter are set up.
     */
    protected abstract void initData(Bundle bundle);
    
    public boolean useCustomTabFont() {
        return false;
    }
    
    /**
     * Read once in initViews, right after initData, so it may depend on data that initData loaded.
     */
    protected abstract String getTitleText();
    
    /**
     * Returning 0 skips setContentView and initViews.
     */
    protected abstract int getLayoutId();
    
    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is enabled above API 10 unless the ScreenBrightnessUtils device
        // check matches.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1 && !ScreenBrightnessUtils.isMeizuM040()) {
            // 开启硬件加速
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Missing extras make mArgs null; the exception is caught, leaving title null and
        // selectedTabPos at 0.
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
        // Clamps the start tab: 2 tabs and mSelectTabPos 4 gives 4 > 1, so tab 0 is used.
        if (tabInfos != null && tabInfos.size() > 0) {
            if (selectedTabPos > tabInfos.size() - 1) {
                selectedTabPos = 0;
            }
            onPageSelected(selectedTabPos);
        }
        viewPager.setCurrentItem(this.selectedTabPos);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Back-button handler; subclasses may override it, and by default it only finishes.
     */
    protected void onBackClicked() {
        finish();
    }
    
    private void initViews(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(ReaderResources.IdRes2.profile_header_left_back);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {

                    onBackClicked();
                }
            });
        }
        tabsLayout = findViewById(ReaderResources.IdRes2.common_tab_tabs_layout);
        tabStrip = (PagerSlidingTabStrip) findViewById(ReaderResources.IdRes2.common_tab_tabs);
        tabLine = findViewById(ReaderResources.IdRes2.common_tab__line);
        topShadow = findViewById(ReaderResources.IdRes2.common_tab_top_shadow);
        viewPager = (WebAdViewPager) findViewById(ReaderResources.IdRes2.common_tab_viewpager);
        
        initData(savedInstanceState);

        getReaderActionBar().setTitle(getTitleText());
        // With any tabs, the tab row is shown and the strip's line padding is zeroed.
        if (tabInfos != null && tabInfos.size() > 0) {
            tabsLayout.setVisibility(View.VISIBLE);
            int tabCount = tabInfos.size();
            int w = AppConstant.screenWidth / tabCount;
            int paddingSize = w / 8;
            if (tabCount == 2 || tabCount == 3) {
                paddingSize = (w - getResources()
                        .getDimensionPixelOffset(ReaderResources.DimenRes.common_dp_80)) / 2;
            }
            
            tabStrip.setLineRightAndLeftPadding(0, 0);
        }
        // Created after initData so getCount sees the filled list.
        adapter = new ReadTabPagerAdapter();
        // 设置一次预加载2个页面
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // One tab or none hides the divider, shadow and tab row; a layout without a tab row falls
        // back to common_titler, which stays visible.
        if (tabInfos == null || tabInfos.size() <= 1) {
            setLineVisibility(View.GONE);
            topShadow.setVisibility(View.GONE);
            if (tabsLayout == null) {
                tabsLayout = findViewById(ReaderResources.IdRes2.common_titler);
            }
            else {
                tabsLayout.setVisibility(View.GONE);
            }
        }
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChaneListenerForTitle(new ViewPager.OnPageChangeListener()
        {
            // Only records the new position; no notices or reports are sent here.
            @Override
            public void onPageSelected(int postion) {
                Log.d("reddot", "AbsBaseTabActivity onPageSwlected "
                        + postion);
                selectedTabPos = postion;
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
     * Called once from onCreate with the clamped start tab.
     */
    protected void onPageSelected(int type) {
        selectedTabPos = type;
    }
    
    /**
     * 创建指定位置的Tab视图
     * 
     * @param index
     */
    public View createTabView(int index) {
        // Throws for an index outside tabInfos. tabViews is padded with nulls up to index before
        // the view is stored at that slot.
        TabInfo tabInfo = tabInfos.get(index);
        View view = getLayoutInflater().inflate(ReaderResources.LayoutRes2.profileaccount_tab_item, null);
        TextView tabText = (TextView) view.findViewById(ReaderResources.IdRes2.tab_text);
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
                        .getColor(ReaderResources.ColorRes2.textcolor_blue));
                tabText.setTypeface(TypefaceUtils.sansSerifMediumTypeface);
            }
            else {
                tabText.setTextColor(getResources()
                        .getColor(ReaderResources.ColorRes2.textcolor_black));
                tabText.setTypeface(TypefaceUtils.sansSerifTypeface);
            }
        }
        
        return view;
    }

    /**
     * On the ROM type this RomUtils check matches, the line keeps its current visibility.
     */
    public void setLineVisibility(int visibility) {
        if (!RomUtils.isOppo()) {
            tabLine.setVisibility(visibility);
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the adapter's state under "adapter" before the framework saves its own.
        outState.putParcelable("adapter", adapter.saveState());
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Hands the parcel saved under "adapter" back to the adapter.
        Parcelable parcelable = savedInstanceState.getParcelable("adapter");
        adapter.restoreState(parcelable, null);
    }
    
    /**
     * Supplies pages and label views from the activity's tabInfos.
     */
    protected class ReadTabPagerAdapter extends FragmentPageAdapter implements
            PagerSlidingTabStrip.TabViewProvider {
        
        boolean keepAlive = true;
        
        public ReadTabPagerAdapter() {
            super(getSupportFragmentManager());
        }
        
        @Override
        public View getTabView(int position) {
            return AbsReadBaseTabActivity.this.createTabView(position);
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
         * Reuses the TabInfo's stored fragment or creates one from its class through the
         * no-argument constructor. The fragment then gets the tab's args and title, and is marked
         * displayed when it is the current page. An out-of-range index returns null.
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
     * Asks the adapter for the fragment at the pager's current index.
     */
    protected BaseFragment getCurrentFragment() {
        return adapter.getFragment(viewPager.getCurrentItem());
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // The result reaches the current page's fragment first, and then the activity's own
        // handling.
        if (getCurrentFragment() != null) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
