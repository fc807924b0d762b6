/*
 * Shows a two-tab screen for audio content: a list page and a multi-tab category page, each a
 * fragment given a page name and an audio category code through an extras bundle. Which category
 * page and code the second tab uses depends on stored user preferences read by initCategoryData.
 * That method must run before the tab loop, because it fills the static arrays the loop reads.
 * Page switches and the toolbar search item send report events, the search item opens a
 * listen-search page, and the back views close the screen.
 */
package com.qq.reader.module.dicovery;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.dicovery.fragment.MultiTabFragment;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.widget.ToolbarController.ToolbarItem;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;

/**
 * 听世界tab页面
 * 
 * */
public class NativeListenZoneTabActivity extends NativeBookStoreTwoLevelActivity
        implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        UserActionReporter.onUserAction("event_XF078", null);
    }

    private void initView() {
        Log.d("ListenZoneAct", "initView");
        // Cleared first so tabs are not added twice if initView runs again.
        tabList.clear();
        // Every branch of initCategoryData fills pageNames with two entries, matching these two
        // titles by index.
        String[] titles = new String[] {
                getString(R.string.listen_zone_hot_title),
                getString(R.string.listen_zone_stack_title)
        };
        initCategoryData();
        for (int i = 0; i < pageNames.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putString("KEY_JUMP_PAGENAME", pageNames[i]);
            bundle.putLong("KEY_PAGEINDEX", -1L);
            bundle.putString("URL_BUILD_PERE_AUDIO_CATEGORY", audioCategories[i]);
            HashMap bundleMap = new HashMap<>();
            bundleMap.put("key_data", bundle);
            BaseFragment fragment = null;
            // Tab 0 gets a list fragment and tab 1 the multi-tab fragment; any other index would
            // leave the fragment null and skip setExtras.
            switch (i) {
                case 0:
                    fragment = new BaseListFragment();
                    break;
                case 1:
                    fragment = new MultiTabFragment();
                    break;
                default:
            }
            if (fragment != null) {
                fragment.setExtras(bundleMap);
            }
            TabInfo t = new TabInfo(fragment, null, titles[i], null);
            // Inserted at index i, so tabs appear in loop order.
            tabList.add(i, t);
        }

        initViewPager(0);
        titleBar.setVisibility(View.VISIBLE);

        tabStrip.setIndicatorColorResource(R.color.textcolor_white);
        tabStrip.setTabBackground(getResources().getColor(R.color.screen_bg_color));
        tabStrip.setIndicatorBottomPadding(0);
        tabStrip.setTextSize(16);
        titleBar.setVisibility(View.VISIBLE);
        tabStrip.setTabs(tabList, 2);
        ImageView left = (ImageView)titleBar.findViewById(R.id.title_left);
        if (left != null) {
            left.setOnClickListener(this);
        }
        initTitle();
        notifyTabsChanged();
    }
    
    /**
     * Static, so every instance shares them and each initView overwrites them.
     */
    private static String[] pageNames;
    private static String[] audioCategories;
    
    
    /**
     * Preference 1 picks the _boy category page with code 1 and preference 2 the _girl page with
     * code 2. Preference 3 defers to a second stored value, where 1 means _boy and anything else
     * _girl. Any other value falls back to _boy. The first tab is always Listen_Zone with code 3.
     */
    private static void initCategoryData(){
    	int like = CommonConfig.getWebUserLikeSafety();
    	switch (like) {
			case 1:
				//处理 pagenames和 audioCategory
				pageNames = new String[]{
			            "Listen_Zone",
			            "BookLibAudioCategory_boy"
			    };
				audioCategories = new String[] {
			            "3", "1"
			    };
				break;
			case 2:
				pageNames = new String[]{
			            "Listen_Zone",
			            "BookLibAudioCategory_girl"
			    };
				audioCategories = new String[] {
			            "3", "2"
			    };
				break;
			case 3:
				int type = CommonConfig.getWebUserGtype();
				if(type ==1){
					pageNames = new String[]{
				            "Listen_Zone",
				            "BookLibAudioCategory_boy"
				    };
					audioCategories = new String[] {
				            "3", "1"
				    };
				}else{
					pageNames = new String[]{
				            "Listen_Zone",
				            "BookLibAudioCategory_girl"
				    };
					audioCategories = new String[] {
				            "3", "2"
				    };
				}
				break;
			default :
				pageNames = new String[]{
			            "Listen_Zone",
			            "BookLibAudioCategory_boy"
			    };
				audioCategories = new String[] {
			            "3", "1"
			    };
	    		break;
    	}
    }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getReaderActionBar().inflateMenu(R.menu.display_options_actions_icon, menu);
            // Toolbar item clicks are routed to onMenuItemSelected, not to the platform's menu
            // callback.
            getReaderActionBar().setItemClickListener(item -> onMenuItemSelected(item));
            return true;
        }

        private boolean onMenuItemSelected(final ToolbarItem item) {
            final int id = item.getId();
            // Both ids lead to the same event and search page; which id the visible item has
            // depends on the ROM, as onPrepareOptionsMenu shows.
            switch (id) {
                case R.id.action_top_right:
                    UserActionReporter
                            .onUserAction(
                                    "event_XF021",
                                    null);
                    QurlJumper.openSearchPage("/bookStore/listenSearch", this, null, null, null, 0);
                    return true;
                case R.id.action_settings:
                    UserActionReporter
                            .onUserAction(
                                    "event_XF021",
                                    null);
                    QurlJumper.openSearchPage("/bookStore/listenSearch", this, null, null, null, 0);
                    return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareOptionsMenu(Menu menu) {

            if (null != menu) {
                // On ROMs other than these three rightMenuItem is not reassigned here, so it keeps
                // whatever value it already held.
                if (RomUtils.isOppo() || RomUtils.isVivo()) {
                    rightMenuItem = getReaderActionBar().findItem(R.id.action_settings);
                } else if (RomUtils.isHuawei()) {
                    rightMenuItem = getReaderActionBar().findItem(R.id.action_top_right);
                }


                // Whenever an item was found, it is shown enabled with the search icon.
                if (null != rightMenuItem) {
                    rightMenuItem.setIconRes(R.drawable.titlebar_icon_search_black);
                    rightMenuItem.setVisible(true);
                    rightMenuItem.setEnabled(true);
                }
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            // Both the back icon and the back text close the screen.
            switch (v.getId()) {
                case R.id.title_left:
                case R.id.title_left_tv:
                    finish();
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            // The first page and every other page report different events.
            if (position == 0) {
                UserActionReporter.onUserAction("event_XF014", null);
            } else {
                UserActionReporter.onUserAction("event_XF015", null);
            }
        }

}
