/*
 * Shows the rank tabs, one RankBoardLeftTabFragment per page name in the launch extras, and keeps
 * each tab's red dot in step with RankRedDotManager. initTabInfo loads the page list and titles
 * through loadRankConfig and builds the tabs. onCreate then selects the start page, registers a
 * red-dot listener, asks for the current dots and records the rank category. Each page change
 * updates the static channelType and currentRankPage in BookStoreConfig and hides that tab's dot.
 * Resource monitoring starts in onCreate and ends in onResume under one tag, and the listener is
 * removed in onDestroy.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.reddot.listener.RedDotCountListener;
import com.qq.reader.common.reddot.manager.RankRedDotManager;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.module.bookstore.qnative.fragment.NativePageFragment;
import com.qq.reader.module.bookstore.qnative.fragment.RankBoardLeftTabFragment;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.monitor.MonitorHelper;
import com.qq.reader.widget.ToolbarController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 排行-新版Tab容器页面
 */
public class NativeNewRankActivity extends NativeBookStoreTwoLevelActivity implements ToolbarController.NavigationListener{

	/**
	 * Page names in tab order, filled by loadRankConfig; while null the tab list stays empty.
	 */
	private ArrayList<String> pageList;
	/**
	 * Maps page names to tab titles.
	 */
	private Bundle titleInfo;

	@Override
	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);

		MonitorHelper.startResConsume(getMonitorTag());
		setupViews();

		// With withRankFlag set, URL_BUILD_PERE_RANK holds a 1-based rank: "3" selects tab index
		// 2, and an empty value keeps the index set by loadRankConfig.
		if( extras != null && extras.getBoolean("withRankFlag", false)){
			String rankId = extras.getString("URL_BUILD_PERE_RANK");
			if(!TextUtils.isEmpty(rankId))
				selectedIndex = Integer.parseInt(rankId)-1;

		}

		viewPager.setCurrentItem(selectedIndex);

		RankRedDotManager.getInstance().setListener(new RedDotCountListener() {
			@Override
			public void onCountChanged(String tag, int count) {
				// Only events for this screen's redDotKey are handled; any other tag returns at
				// once.
				if (TextUtils.isEmpty(tag) || !tag.equals(redDotKey)) {
					return;
				}

				// count is treated as a tab position: when it matches the visible tab, that tab's
				// fragment reloads, retrying once after 500 ms if the adapter has not created it
				// yet, and the dot is then hidden with a delay.
				if (count == currentPosition) {
					BaseFragment fragment = pagerAdapter.getFragment(count);
					if (fragment != null) {
						((NativePageFragment) fragment).refreshData();
					} else {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								BaseFragment fragment = pagerAdapter.getFragment(count);
								if (fragment != null) {
									((NativePageFragment) fragment).refreshData();
								}
							}
						}, 500);
					}
					RankRedDotManager.getInstance().hideRankRedDotDelayed(tag, count);
				}
			}

			@Override
			public void onCountChanged(String tag, int count, boolean preload) {
				if (TextUtils.isEmpty(tag) || !tag.equals(redDotKey)) {
					return;
				}

				// The preload form only marks the dot on tab count.
				tabStrip.setRedDot(count, preload);
			}
		});
		RankRedDotManager.getInstance().dispatchRankRedDots(redDotKey);

		// Half a second later the visible tab's dot is cleared and its hiding is scheduled under
		// the rank_list string as tag.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tabStrip.setRedDot(currentPosition, false);
				RankRedDotManager.getInstance().hideRankRedDotDelayed(Utility.getStringById(R.string.rank_list), currentPosition);
			}
		}, 500);

		// Records the starting category in BookStoreConfig before any page change happens.
		updateRankCategory(currentPosition);
	}

	protected void onResume()
	{
		super.onResume();

		// Closes the monitoring span opened in onCreate under the same tag.
		MonitorHelper.endResConsume(getMonitorTag());
		currentFragment.refreshData();

		getReaderActionBar().setTitle(Utility.getStringById(R.string.rank_list));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clearing the singleton's listener drops the anonymous listener's reference to this
		// destroyed activity.
		RankRedDotManager.getInstance().setListener(null);
	}

	private String getMonitorTag() {
		return "NativeNewRankActivity";
	}

	private void setupViews() {
		// Keeps up to three pages on each side of the visible one alive, so moving between nearby
		// rank tabs does not recreate them.
		viewPager.setOffscreenPageLimit(3);

		setTopBarVisibility(View.VISIBLE);
		tabTitleLayout.setVisibility(View.VISIBLE);
		tabStrip.setIndicatorBottomPadding(0);
		tabStrip.setTextSize(16);
		tabStrip.setTabs(tabList, 2);

		setupIndicator();
		notifyTabsChanged();
	}

	@Override
	protected void initTabInfo(Bundle paramBundle) {
		// 加载排行配置
		loadRankConfig();

		// loadRankConfig has to run first because it fills pageList, titleInfo and selectedIndex
		// used below.
		tabList.clear();

		if(pageList == null || extras == null  )
			return;

		for (int i = 0; i < pageList.size(); i++) {

			HashMap map = new HashMap();
			String pageCurName = pageList.get(i);
			Bundle currExtras = new Bundle();
			currExtras.putString("KEY_JUMP_PAGENAME", pageCurName);
			currExtras.putString("KEY_ACTIONID", extras.getString("KEY_ACTIONID"));

			// Only the BookLibTopRank_listen page is flagged as audio.
			if (pageCurName.equals("BookLibTopRank_listen")) {
				currExtras.putBoolean("is_audio", true);
			} else {
				currExtras.putBoolean("is_audio", false);
			}

			map.put("key_data", currExtras);

			// Each tab gets its own fragment instance with the map already set on it.
			BaseFragment tabFragment = new RankBoardLeftTabFragment();
			tabFragment.setExtras(map);
			this.tabList.add(i, new TabInfo(tabFragment, "", titleInfo.getString(pageList.get(i)), map));
		}
	}

	/*重建tab*/
	@Override
	protected void rebuildTabs() {
		// Replaces all tabs with a single untitled tab carrying the full extras; with no current
		// fragment nothing changes, and the base rebuild is not called.
		if(currentFragment != null){
			tabList.clear();

			HashMap map = new HashMap();
			map.put("key_data", extras);
			BaseFragment tabFragment = new RankBoardLeftTabFragment();
			tabFragment.setExtras(map);
			tabList.add(new TabInfo(tabFragment, "", "",map));
			notifyTabsChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (getReaderActionBar().onMenuItemSelected(item)) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItem(int itemPosition, long itemId) {
		this.selectedIndex = itemPosition;
		String pageCurName = (String)pageList.get(itemPosition);
		// The new name is stored so the reload 200 ms later opens it; the exposure event uses the
		// name directly.
		if(extras!= null)
			extras.putString("KEY_JUMP_PAGENAME", pageCurName);
		tabList.clear();
		notifyTabsChanged();
		currentFragment.setPageState(1001);

		mHandler.postDelayed(() -> reloadTabArguments(), 200);

		new ShownEvent.ShownEventBuilder(pageCurName)
				.build()
				.report();

		return true;
	}
	/*切换标签情况下，重新设置页面数据*/
	private void reloadTabArguments(){
		reloadTabs(extras);
	}

	@Override
	protected void onTabPageChanged(int position) {
		super.onTabPageChanged(position);
		updateRankCategory(position);
		// Only RankBoardLeftTabFragment tabs refresh their inner tabs.
		BaseFragment fragment = tabList.get(position).mFragment;
		if(fragment instanceof RankBoardLeftTabFragment){
			RankBoardLeftTabFragment rankBoardLeftTabFragment = (RankBoardLeftTabFragment)fragment;
			rankBoardLeftTabFragment.refreshTabs();
		}

		RankRedDotManager.getInstance().hideRankRedDotDelayed(Utility.getStringById(R.string.rank_list), position);
	}

    private void updateRankCategory(int position) {
        // channelType is 1-based: position 1 gives 2, and for a free user currentRankPage becomes
        // free_rank_girl; positions past 3 set channelType but leave currentRankPage as it was.
        BookStoreConfig.channelType = position + 1;
        if(position == 0) {
            if (FreeUserManager.getInstance().isFree()) {
                BookStoreConfig.currentRankPage = "free_rank_boy";
            } else {
                BookStoreConfig.currentRankPage = "rank_boy";
            }
        } else if(position == 1) {
            if (FreeUserManager.getInstance().isFree()) {
                BookStoreConfig.currentRankPage = "free_rank_girl";
            } else {
                BookStoreConfig.currentRankPage = "rank_girl";
            }
        } else if(position == 2) {
            BookStoreConfig.currentRankPage = "rank_publish";
        } else if(position == 3){
            BookStoreConfig.currentRankPage = "rank_listen";
        }
    }

	// 加载排行配置
	private void loadRankConfig() {
		try {
			pageList = extras.getStringArrayList("pagelist");
			titleInfo = extras.getParcelable("titleInfo");
			String pageName = extras.getString("KEY_JUMP_PAGENAME");
			// An absent page name gives -1; any exception is caught, which can leave pageList null
			// and the tab list empty.
			selectedIndex = pageList.indexOf(pageName);

			//获取各分类排行二级页的地址
			BookStoreConfig.rankBoyRedDot = CommonConfig.getRankBoy();
			BookStoreConfig.rankGirlRedDot = CommonConfig.getRankGirl();
			BookStoreConfig.rankPublishRedDot = CommonConfig.getRankPublish();
			// rankListenRedDot is set from getRankPublish, the same value as rankPublishRedDot.
			BookStoreConfig.rankListenRedDot = CommonConfig.getRankPublish();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
