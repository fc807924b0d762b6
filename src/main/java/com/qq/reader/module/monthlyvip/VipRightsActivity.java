/*
 * Shows the VIP rights screen as a two-tab pager. Each tab is a web fragment that loads the rights
 * page with an index taken from the intent and a VIP type taken from the login state. onCreate
 * sets the layout before calling setupViewPager, because that method looks up views in it.
 */
package com.qq.reader.module.monthlyvip;

import android.os.Bundle;
import android.text.TextUtils;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.web.js.v1.JsAdEvent;
import com.qq.reader.common.widget.PagerSwitchContainer;
import com.qq.reader.module.bookstore.qnative.adapter.MultiTabChannelAdapter;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;

import java.util.ArrayList;
import java.util.HashMap;

public class VipRightsActivity extends ReaderBaseActivity implements JsAdEvent.TouchState {
    private MultiTabChannelAdapter pagerAdapter;
    protected ArrayList<TabInfo> tabInfos = new ArrayList<TabInfo>();
    private WebAdViewPager viewPager;
    private PagerSwitchContainer tabSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_monthly_vip_rights_layout);
        setupViewPager();
    }

    private void setupViewPager() {
        viewPager = (WebAdViewPager) findViewById(R.id.fragment_view_pager);
        tabSwitcher = (PagerSwitchContainer) findViewById(R.id.common_tab_tabs);
        pagerAdapter = new MultiTabChannelAdapter(getSupportFragmentManager(), tabInfos, viewPager, this);
        // Precondition: the intent carries extras, and tabIndex, if given, is a decimal integer
        // string, because parseInt below throws on anything else. Empty or missing values fall
        // back to "0".
        Bundle data = getIntent().getExtras();
        String defaultTab = data.getString("tabIndex");
        String defaultBookIndex = data.getString("bookIndex");
        String defaultPartnerIndex = data.getString("heytapIndex");
        // The value is 2 for a logged-in VIP user and 0 for anyone else, and it goes into both tab
        // URLs.
        int viptype = LoginManager.Companion.getLoginUser().isVip()?2:0;
        if (TextUtils.isEmpty(defaultTab)) defaultTab = "0";
        if (TextUtils.isEmpty(defaultBookIndex)) defaultBookIndex = "0";
        if (TextUtils.isEmpty(defaultPartnerIndex)) defaultPartnerIndex = "0";
        TabInfo tabInfo;
        HashMap<String, Object> args;

        args = new HashMap<String, Object>();
        // Example: bookIndex "3" for a VIP user gives VIP_RIGHTS_URL followed by
        // "?index=3&viptype=2".
        args.put(AppConfig.bookUrlKey, ServerUrls.VIP_RIGHTS_URL + "?index=" + defaultBookIndex + "&viptype=" + viptype);
        tabInfo = new TabInfo(BookStoreRightsFragment.class, "", "书城特权", args);
        tabInfos.add(tabInfo);


        args = new HashMap<String, Object>();
        args.put(AppConfig.bookUrlKey, ServerUrls.VIP_RIGHTS_URL + "?index=" + defaultPartnerIndex + "&viptype=" + viptype);
        // Only the second tab also receives the VIP type, under the key "vipTag".
        args.put("vipTag", viptype);
        tabInfo = new TabInfo(HeytapVipFragment.class, "", "Nimbus特权", args);
        tabInfos.add(tabInfo);
        // Both tabs are in tabInfos before the switcher gets the list and the pager gets its
        // adapter; after that the switcher is bound to the pager.
        tabSwitcher.setTabList(tabInfos);
        viewPager.setAdapter(pagerAdapter);
        tabSwitcher.setViewPager(viewPager);
        int position = Integer.parseInt(defaultTab);
        viewPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set again on every resume, after the base activity's onResume.
        getReaderActionBar().setTitle("Nimbus书城会员特权");
    }

    @Override
    public void setTouched(boolean touched) {

    }
}
