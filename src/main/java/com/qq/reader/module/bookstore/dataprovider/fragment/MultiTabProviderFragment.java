/*
 * Hosts a pager of channel sub-tabs. onViewCreated reads the parent tab info and URL_DATA_EXT from
 * the extras; showAllDone then wires the view pager, tab switcher and adapter around the shared
 * tabInfoList, and loadTabs fills that list with one ChannelProviderFragment2 page per sub-tab.
 * Visibility changes are forwarded to the page currently shown.
 */
package com.qq.reader.module.bookstore.dataprovider.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.oppo.book.R;
import com.qq.reader.activity.AdvFragment;
import com.qq.reader.common.widget.PagerSwitchContainer;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.dataprovider.bean.ChannelTabInfo;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.qq.reader.module.bookstore.qnative.adapter.MultiTabChannelAdapter;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.WebAdViewPager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiTabProviderFragment extends AdvFragment {
    private View rootView;
    private WebAdViewPager viewPager;
    private PagerSwitchContainer tabSwitcher;
    /**
     * The same list instance is given to the pager adapter and the tab switcher, so it is changed
     * in place rather than replaced.
     */
    protected ArrayList<TabInfo> tabInfoList = new ArrayList<>();
    private MultiTabChannelAdapter pagerAdapter;
    /**
     * Taken from channelTabInfo.getTabs() only while it is still empty.
     */
    private ChannelTabInfo[] tabInfos;
    private ChannelTabInfo channelTabInfo;
    //导流跳转数据
    private String urlDataExt;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated view is kept, so a later onCreateView returns the same root instead of
        // inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.native_multi_tab_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final HashMap extras = getExtras();
        if (extras != null) {
            Object serializableExtra = extras.get("channel_tab_info");
            if (serializableExtra instanceof ChannelTabInfo) {
                this.channelTabInfo = (ChannelTabInfo) serializableExtra;
            }
            this.urlDataExt = (String) extras.get("URL_DATA_EXT");
        }
        // showAllDone must run first, because loadTabs uses the pager adapter it creates.
        showAllDone();
        loadTabs();
    }


    private void showAllDone() {
        ChannelTabInfoManager.applyImmersivePadding(rootView, null, getParentFragment(), getContext(), false);
        this.viewPager = (WebAdViewPager) rootView.findViewById(R.id.fragment_view_pager);
        this.tabSwitcher = (PagerSwitchContainer) rootView.findViewById(R.id.common_tab_tabs);
        this.pagerAdapter = new MultiTabChannelAdapter(getChildFragmentManager(), this.tabInfoList, this.viewPager, getActivity());
        this.tabSwitcher.setTabList(this.tabInfoList);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabSwitcher.setViewPager(this.viewPager);
    }


    private void loadTabs() {
        try {
            // An exception while reading the tabs is printed and leaves the previous array in
            // place.
            if ((this.tabInfos == null || this.tabInfos.length <= 0) && channelTabInfo != null) {
                this.tabInfos = channelTabInfo.getTabs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is notified while the list is empty, then the list is refilled and
        // adjustLayout rebinds everything.
        this.tabInfoList.clear();
        this.pagerAdapter.notifyDataSetChanged();
        List<TabInfo> list = convertTabs(this.tabInfos);
        this.tabInfoList.addAll(list);
        adjustLayout();
    }

    /**
     * Setting the adapter again before notifying forces the pager to rebuild its pages, and
     * populateTabs rebuilds the tab strip from the refilled list.
     */
    public void adjustLayout() {
        this.viewPager.setAdapter(this.pagerAdapter);
        this.pagerAdapter.notifyDataSetChanged();
        if (this.tabSwitcher != null) {
            this.tabSwitcher.populateTabs();
        }
    }

    /**
     * Each page gets an extras map with its own ChannelTabInfo. urlDataExt is cleared after the
     * first iteration, so with three tabs only the first one receives URL_DATA_EXT, and later
     * calls add it to none.
     */
    public List<TabInfo> convertTabs(ChannelTabInfo[] channelTabInfos) {
        List<TabInfo> mNewTabinfoList = new ArrayList<>();
        if (channelTabInfos == null || channelTabInfos.length <= 0) {
            Log.e("ChannelTabInfo", "convertViewPageTabInfo: tabInifos 数据为空");
            return mNewTabinfoList;
        }

        for (int i = 0; i < channelTabInfos.length; i++) {
            ChannelTabInfo tabInfo = channelTabInfos[i];
            HashMap map = new HashMap();
            map.put("channel_tab_info", tabInfo);
            if (!TextUtils.isEmpty(urlDataExt)) {
                //增加导流所需要的数据
                map.put("URL_DATA_EXT", urlDataExt);
            }
            mNewTabinfoList.add(new TabInfo(ChannelProviderFragment2.class,
                    tabInfo.getUrl(),
                    tabInfo.getTitle(),
                    map));
            //清楚点数据，否则回显到下一个页面，会导致下一个页面使用这个数据
            urlDataExt = "";
        }
        return mNewTabinfoList;
    }

    public void rebindRootView() {
        if (rootView != null) {
            ChannelTabInfoManager.applyImmersivePadding(rootView, null, getParentFragment(), getContext(), false);
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (viewPager != null) {
            BaseFragment fragment = showLoginPrompt();
            if (fragment != null) {
                fragment.onVisible();
            }
        }
    }

    /**
     * Returns the fragment of the currently selected page, or null before the adapter exists.
     */
    protected BaseFragment showLoginPrompt() {
        if (pagerAdapter == null) {
            return null;
        }
        return this.pagerAdapter.getFragment(viewPager.getCurrentItem());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("ReaderMultiTabProviderFragment", "setUserVisibleHint: isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible runs onVisible, which passes the call on to the current page's
        // fragment.
        if (isVisibleToUser && this.pagerAdapter != null) {
            onVisible();
        }
    }

}
