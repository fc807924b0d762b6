/*
 * Two-tab premium content screen built on the native second-level store activity. Each tab hosts a
 * PremiumContentFragment that receives a fragment type. In onCreate, the ChannelConfig "new" flags
 * are turned into contentType, red dots are set, and the requested tab is selected. Selecting a
 * tab clears its dot and its flag. Click and exposure reports mark a tab with origin "1" when that
 * tab was flagged new at launch.
 */
package com.qq.reader.module.discovery.activityarea;

import android.os.Bundle;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.discovery.premiumcontent.PremiumContentFragment;
import com.qq.reader.netconfig.ChannelConfig;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class NativePremiumContentActivity extends NativeBookStoreTwoLevelActivity {
    // 0: both tabs flagged new, 1: second tab only, 2: first tab only, -1: none
    private int contentType = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The tabs must exist before red dots are set or a tab is selected below.
        initTabs();
        UserActionReporter.onUserAction("event_XF117", null);
        if (ChannelConfig.isSecondTabNew() && ChannelConfig.isFirstTabNew()) {
            contentType = 0;
        } else if (ChannelConfig.isSecondTabNew()) {
            contentType = 1;
        } else if (ChannelConfig.isFirstTabNew()) {
            contentType = 2;
        }
        // Without extras the activity finishes at once, after the flags have been read.
        if (extras == null) {
            Log.e("NativePremiumContentActivity", "extras == null  finish");
            finish();
            return;
        } else {
            int tabIndex = extras.getInt("NATIVE_PREMIUM_CONTENT_INDEX");
            // After an app update both tabs get dots whatever the flags say; otherwise contentType
            // decides.
            if (Utility.isUpdateApp()) {
                setTabStatus(0);
            } else {
                setTabStatus(contentType);
            }
            // Dots are set first and then cleared for the opened tab. For example, with
            // contentType 0 and tab index 1, tab 0 keeps its dot, while tab 1 loses its dot and
            // its "new" flag.
            selectTab(tabIndex);
            tabStrip.setCurrentItem(tabIndex);
            reportTabClick(tabIndex, contentType);
        }

    }

    private void initTabs() {
        tabList.clear();
        // Tab 0 gets fragment type "20001" and tab 1 gets "20002"; both use the page name
        // "premium_content".
        String[] titles = {getString(R.string.premium_content_p), getString(R.string.premium_content_q)};
        for (int index = 0; index < 2; index++) {
            Bundle args = new Bundle();
            args.putString("KEY_JUMP_PAGENAME", "premium_content");
            if (index == 0)
                args.putString("fragment_type", "20001");
            else
                args.putString("fragment_type", "20002");

            BaseFragment fragment = new PremiumContentFragment();
            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("key_data", args);
            // The fragment reads its arguments from the map entry "key_data".
            fragment.setExtras(paramsMap);

            tabList.add(new TabInfo(fragment, null,
                    titles[index], null));
        }
        setLineVisibility(View.VISIBLE);
        tabTitleLayout.setVisibility(View.VISIBLE);
        tabStrip.setIndicatorColorResource(R.color.textcolor_white);
        tabStrip.setTabBackground(getResources().getColor(R.color.screen_bg_color));
        tabStrip.setIndicatorBottomPadding(0);
        tabStrip.setTextSize(16);
        tabTitleLayout.setVisibility(View.VISIBLE);

        // Two tabs are registered, the pager starts at index 0, and listeners are notified;
        // onCreate then moves to the requested tab.
        tabStrip.setTabs(tabList, 2);
        initViewPager(0);


        notifyTabsChanged();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // On OPPO devices the action bar title is set to the special-column string and the bar is
        // shown before reset runs.
        if (RomUtils.isOppo()) {
            getReaderActionBar().setTitle(getResources().getString(R.string.funny_reader_special_column));
            getReaderActionBar().showBar();
        }
        getReaderActionBar().reset();
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        // Later clicks pass -1, so their origin is always "0". Exposure uses the launch
        // contentType.
        reportTabClick(position, -1);
        reportTabExposure(position, contentType);
    }

    @Override
    protected void initTabInfo(Bundle savedInstanceState) {
        super.initTabInfo(savedInstanceState);
    }

    /**
     * Only 0, 1 and 2 turn on dots, and -1 leaves both tabs unmarked.
     */
    private void setTabStatus(int type) {
        switch (type) {
            case 0: {
                tabStrip.setRedDot(0, true);
                tabStrip.setRedDot(1, true);
                break;
            }
            case 1: {
                tabStrip.setRedDot(1, true);
                break;
            }
            case 2: {
                tabStrip.setRedDot(0, true);
                break;
            }
        }
    }

    private void selectTab(int index) {
        tabStrip.setRedDot(index, false);
        updateChannelConfig(index);
    }

    /**
     * Only indexes 0 and 1 change a flag; any other index changes nothing.
     */
    private void updateChannelConfig(int index) {
        if (index == 0) {
            ChannelConfig.setFirstTabNew(false);
        } else if (index == 1) {
            ChannelConfig.setSecondTabNew(false);
        }
    }

    /**
     * Origin is "1" when the tab was flagged new at launch: tab 0 for types 2 or 0, and tab 1 for
     * types 1 or 0. For example, type 1 on tab 0 reports "0".
     */
    private void reportTabExposure(int tabIndex, int type) {
        Map<String, String> map = new HashMap<String, String>();
        switch (tabIndex) {
            case 0: {
                map.put("origin", (type == 2 || type == 0) ? "1" : "0");
                UserActionReporter.onUserAction("event_XF119", map);
                break;
            }
            case 1: {
                map.put("origin", (type == 1 || type == 0) ? "1" : "0");
                UserActionReporter.onUserAction("event_XF122", map);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void reportTabClick(int tabIndex, int type) {
        Map<String, String> map = new HashMap<String, String>();
        switch (tabIndex) {
            case 0: {
                map.put("origin", (type == 2 || type == 0) ? "1" : "0");
                UserActionReporter.onUserAction("event_XF118", map);
                break;
            }
            case 1: {
                map.put("origin", (type == 1 || type == 0) ? "1" : "0");
                UserActionReporter.onUserAction("event_XF121", map);
                break;
            }
            default: {
                break;
            }
        }
    }
}
