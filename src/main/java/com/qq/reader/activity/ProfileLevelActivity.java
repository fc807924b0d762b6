/*
 * Shows a tabbed set of web pages whose tab list, selected index and title come from the "info"
 * bundle extra. onCreate reads these before calling super.onCreate, so the fields already hold the
 * intent values when base setup runs. initData hands the list to the tab strip, and after setup
 * the pager jumps to the requested tab and the action bar takes the passed title.
 */
package com.qq.reader.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.widget.ToolbarController;

import java.util.ArrayList;

public class ProfileLevelActivity extends BaseWebTabActivity {

    private int selectedTab = 0;
    private String tabTitle;

    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = null;
        try {
            bundle = getIntent().getBundleExtra("info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            tabTitle = bundle.getString("title");
            // getInt returns 0 when "select" is absent, so the first tab is selected.
            int tab = bundle.getInt("select");
            selectedTab = tab;
            // This is an unchecked cast: the "tablist" value must be an ArrayList of TabInfo, or a
            // ClassCastException is thrown; without the bundle, tabInfos keeps the value the base
            // class gives it.
            tabInfos = (ArrayList<TabInfo>) bundle.getSerializable("tablist");
        }
        super.onCreate(savedInstanceState);

        initTabBar();
        // The selected tab is applied only after super.onCreate has finished setting up viewPager.
        viewPager.setCurrentItem(selectedTab);
    }

    private void initTabBar() {
        ToolbarController actionBar = getReaderActionBar();
        if (actionBar != null) {
            // An empty or missing title leaves the action bar title unchanged.
            if (!TextUtils.isEmpty(tabTitle)) {
                actionBar.setTitle(tabTitle);
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabStrip.setIndicatorBottomPadding(0);
        tabStrip.setTextSize(16);
        tabsLayout.setVisibility(View.VISIBLE);
        tabStrip.setTabInfos(tabInfos, 2);
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) tabStrip.getLayoutParams();
        tabStrip.setLayoutParams(params1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_account_layout;
    }

    protected String getActionBarTitle() {
        return tabTitle;
    }

    @Override
    public View createTabView(int position) {
        // Returns no custom view for any position; tabs come from the list passed to setTabInfos.
        return null;
    }

    @Override
    public void onContentChanged() {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean useCustomTabFont() {
       return true;
    }

}
