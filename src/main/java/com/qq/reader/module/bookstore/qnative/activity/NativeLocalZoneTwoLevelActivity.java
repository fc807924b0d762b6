/*
 * Hosts a row of list-page tabs, one per page name passed in the launch extras, with behaviour for
 * month-pay and today-free zones chosen by ACTIVITY_TYPE. initTabInfo turns the "pagelist" names
 * into tabs backed by BaseListFragment, each with its own page-name bundle. onCreate then styles
 * the tab strip, selects the page named by KEY_JUMP_PAGENAME and reports that page's exposure.
 * Switching pages through onNavigationItem writes the new name back into the shared extras,
 * empties the tabs and reloads them from those extras 200 ms later. Pay results, resume and the
 * toolbar search icon each branch on ACTIVITY_TYPE or POP_RIGHT_ICON_FROM.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.ToolbarController;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeLocalZoneTwoLevelActivity extends NativeBookStoreTwoLevelActivity implements ToolbarController.NavigationListener{
    /**
     * Defaults to empty so the isEmpty checks in getPageName, onResume and rebuildTabs hold when
     * the extra is missing; it is always compared ignoring case.
     */
    private String activityType = "";
    /**
     * Page names in tab order; a tab's index is its position here, and selectedIndex comes from
     * indexOf on this list.
     */
    private ArrayList<String> pageList;
    /**
     * Maps each page name to the title shown on its tab.
     */
    private Bundle titleInfo;
    /**
     * Chooses which search page the toolbar icon opens; null leaves the menu untouched in
     * onPrepareOptionsMenu.
     */
    private String popRightIconFrom;
    /**
     * Passed unchanged into every tab's map under URL_DATA_EXT.
     */
    private String urlDataExt;

    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        try {
            // Reads the same extras as initTabInfo; any exception, such as a null pagelist
            // reaching indexOf, is caught so the tab bar is still set up.
            pageList = extras.getStringArrayList("pagelist");
            titleInfo = extras.getParcelable("titleInfo");
            popRightIconFrom = extras.getString("POP_RIGHT_ICON_FROM");
            String pageName = extras.getString("KEY_JUMP_PAGENAME");
            // indexOf gives -1 when the page name is not in the list, which makes getPageName
            // return empty and skips the exposure report.
            selectedIndex = pageList.indexOf(pageName);
            activityType = extras.getString("ACTIVITY_TYPE", "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        setupTabBar();
        reportPageExposure();
    }

    /**
     * 监测页面曝光数据
     */
    private void reportPageExposure(){
        String pageName = getPageName();
        // Nothing is reported when the type or index has no mapping, for example an unknown
        // ACTIVITY_TYPE or an index of 3 or -1.
        if (!TextUtils.isEmpty(pageName)) {
            new ShownEvent.ShownEventBuilder(pageName).build().report();
        }

    }

    /**
     * 根据类型ACTIVITY_TYPE和页面索引selectedIndex获取页面名
     */
    private String getPageName(){
        String pageName = "";
        // Example: ACTIVITY_TYPE_TODAY_FREE with selectedIndex 1 yields FreePage_Girl; only
        // indexes 0 to 2 of the two known types map to a name.
        if (!TextUtils.isEmpty(activityType)) {
            if (activityType.equalsIgnoreCase("ACTIVITY_TYPE_MONTH_PAY")) {
                switch (selectedIndex) {
                    case 0:
                        pageName = "PayMonth_Boy";
                        break;
                    case 1:
                        pageName = "PayMonth_Girl";
                        break;
                    case 2:
                        pageName = "PayMonth_Publish";
                        break;

                }
            } else if (activityType.equalsIgnoreCase("ACTIVITY_TYPE_TODAY_FREE")) {
                switch (selectedIndex) {
                    case 0:
                        pageName = "FreePage_Boy";
                        break;
                    case 1:
                        pageName = "FreePage_Girl";
                        break;
                    case 2:
                        pageName = "FreePage_Publish";
                        break;

                }
            }
        }
        return pageName;
    }

    private void setupTabBar(){
        // Relies on tabList already holding the tabs, since both the visibility check and setTabs
        // read it; zero or one tab leaves the title row hidden.
        setTopBarVisibility(View.GONE);

        RomUtils.isOppo();
        // The strip takes the screen background colour, matching the content area coloured at the
        // end of this method.
        tabStrip.setIndicatorColorResource(R.color.textcolor_white);
        tabStrip.setTabBackground(this.getResources().getColor(R.color.screen_bg_color));
        tabStrip.setIndicatorBottomPadding(0);
        tabStrip.setTextSize(16);
        // 只有一个标签时隐藏标签栏
        if (tabList != null && tabList.size() > 1) {
            tabTitleLayout.setVisibility(View.VISIBLE);
        } else {
            tabTitleLayout.setVisibility(View.GONE);
        }
        tabStrip.setTabs(tabList, 2);
        ImageView leftImageBtn = (ImageView)tabTitleLayout.findViewById(R.id.title_left);
        leftImageBtn.setVisibility(View.GONE);
        setupIndicator();

        notifyTabsChanged();
        // Selects the requested page only after notifyTabsChanged, so the pager already knows the
        // tabs.
        viewPager.setCurrentItem(selectedIndex);
        findViewById(R.id.content_wrap_layout).setBackgroundColor(getResources().getColor(R.color.screen_bg_color));
    }

    /**
     * Builds one tab per page name; a null pagelist finishes the activity instead and leaves
     * tabList untouched.
     */
    public void initTabInfo(Bundle paramBundle)
    {
        try {
            pageList = extras.getStringArrayList("pagelist");
            titleInfo = extras.getParcelable("titleInfo");
            String pageName = extras.getString("KEY_JUMP_PAGENAME");
            selectedIndex = pageList.indexOf(pageName);
            activityType = extras.getString("ACTIVITY_TYPE", "");
            urlDataExt = extras.getString("URL_DATA_EXT");
            // Registration sits inside the try, so an exception earlier in the block also skips
            // the page-change listener.
            tabStrip.setOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (pageList == null) {
            finish();
            return;
        }

        // Cleared first so repeated calls do not duplicate tabs.
        tabList.clear();
        for(int i= 0; i < pageList.size(); i++){

            HashMap map = new HashMap();
            String pageCurName = (String)pageList.get(i);
            // Every tab carries the same beacon id but its own page name, both inside the key_data
            // bundle.
            String beaconId = extras.getString("KEY_BEACON_ID");
            Bundle currExtras = new Bundle();
            currExtras.putString("KEY_JUMP_PAGENAME", pageCurName);
            currExtras.putString("KEY_BEACON_ID", beaconId);
            map.put("key_data", currExtras);

            map.put("URL_DATA_EXT", urlDataExt);

            // The title is looked up in titleInfo by page name; tabs are given the
            // BaseListFragment class, not an instance.
            tabList.add(i, new TabInfo(BaseListFragment.class, "", titleInfo.getString((String)pageList.get(i)), map));
        }
    }

    @Override
    public boolean onNavigationItem(int itemPosition, long itemId) {
        // The index from the navigation control replaces selectedIndex, so the exposure report
        // below uses the new page.
        this.selectedIndex = itemPosition;
        String pageCurName = (String)pageList.get(itemPosition);
        // The name written into the shared extras is what the delayed reloadTabs opens, and what
        // onResume and onActivityResult later read to detect month-pay pages.
        extras.putString("KEY_JUMP_PAGENAME", pageCurName);
        tabList.clear();
        notifyTabsChanged();
        currentFragment.setPageState(1001);
        // The reload runs 200 ms later on mHandler, after the emptied tab list has been applied.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                resetTabArguments();
            }
        }, 200L);

        reportPageExposure();
        return true;
    }

    /*切换标签情况下，重新设置页面数据*/
    private void resetTabArguments(){
        reloadTabs(extras);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    protected void onResume()
    {
        super.onResume();
        String PageCurName = extras.getString("KEY_JUMP_PAGENAME");
        // For month-pay zones the month-pay state in ChannelConfig is reset to false on every
        // resume.
        if (!TextUtils.isEmpty(activityType) && activityType.equalsIgnoreCase("ACTIVITY_TYPE_MONTH_PAY"))
            ChannelConfig.setMonthPayState(false);

        // On any of the three month-pay pages the adapter is notified and the current fragment
        // reloads its data.
        if (("PayMonth_Boy".equals(PageCurName)) || ("PayMonth_Girl".equals(PageCurName)) || ("PayMonth_Publish".equals(PageCurName))) {
            pagerAdapter.notifyDataSetChanged();
            currentFragment.refreshData();
        }

        // Dark status-bar icons are used only when dark mode is off.
        ActivityUtils.setStatusBarDark(this, !DarkModeUtils.isDarkModeEnabled(this));
    }

    @Override
    protected void rebuildTabs() {
        super.rebuildTabs();
        // After the base rebuild, month-pay zones also refresh the current fragment when one
        // exists.
        if (!TextUtils.isEmpty(activityType) && activityType.equalsIgnoreCase("ACTIVITY_TYPE_MONTH_PAY")) {
            if (currentFragment != null)
                currentFragment.refreshData();
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 20002 is handled: result 0 refreshes a month-pay page 2 seconds later,
        // -3 shows an order-cancelled toast, 5 starts login, 20000 shows a success toast, and any
        // other result shows a failure toast.
        if (requestCode == 20002)
        {
            if (resultCode == 0)
            {
                String PageCurName = extras.getString("KEY_JUMP_PAGENAME");
                if (("PayMonth_Boy".equals(PageCurName)) || ("PayMonth_Girl".equals(PageCurName)) || ("PayMonth_Publish".equals(PageCurName))) {
                    // Posted to the main looper so refreshMonthPayFragment runs on the UI thread
                    // after the delay.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> refreshMonthPayFragment(),2000);
                }
            }
            else if (resultCode == -3)
            {
                ToastMaker.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
            }
            else if (resultCode == 5)
            {
                startLogin();
            }
            else if (resultCode == 20000)
            {
                ToastMaker.makeText(this, "包月开通成功", Toast.LENGTH_SHORT).show();
            }
            else
            {
                ToastMaker.makeText(this, "开通失败", Toast.LENGTH_SHORT).show();
            }

        }
    }



    private void refreshMonthPayFragment() {
        currentFragment.refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getReaderActionBar().inflateMenu(R.menu.display_options_actions_icon, menu);
        // Toolbar item clicks go to handleMenuItem rather than the standard menu callback.
        getReaderActionBar().setItemClickListener(item -> handleMenuItem(item));
        return true;
    }


    private boolean handleMenuItem(ToolbarController.ToolbarItem item){
        // Returns true only for action_settings when the origin is FREE or MONTH, opening the
        // matching search path and reporting its event; every other case returns false.
        if("POP_RIGHT_ICON_FROM_FREE".equalsIgnoreCase(popRightIconFrom)){
            if (item.getId() == R.id.action_settings){
                QurlJumper.openSearchPage("/bookStore/freeSearch", this, null, null, null, 0);
                UserActionReporter.onUserAction("event_XF099", null);
                return true;}
        }
        else if("POP_RIGHT_ICON_FROM_MONTH".equalsIgnoreCase(popRightIconFrom)){
            if (item.getId() == R.id.action_settings){
                QurlJumper.openSearchPage("/bookStore/monthSearch", this, null, null, null, 0);
                UserActionReporter.onUserAction("event_XF098", null);
                return true;}
        }

        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Shows action_settings as a search icon only for the FREE and MONTH origins; the method
        // returns true on every path.
        if(menu !=null && popRightIconFrom != null) {
            rightMenuItem = getReaderActionBar().findItem(R.id.action_settings);
            if ( "POP_RIGHT_ICON_FROM_FREE".equalsIgnoreCase(this.popRightIconFrom)  ||  "POP_RIGHT_ICON_FROM_MONTH".equalsIgnoreCase(popRightIconFrom)){
                rightMenuItem.setIconRes(R.drawable.titlebar_icon_search_black);
                rightMenuItem.setVisible(true);
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar controller gets the first chance at the item; otherwise the superclass
        // handles it.
        if (getReaderActionBar().onMenuItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
