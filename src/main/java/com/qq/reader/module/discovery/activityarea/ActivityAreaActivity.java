/*
 * Tabbed activity-area screen with two web tabs, "newest" at index 0 and "new user" at index 1.
 * Its title, starting tab and tab list come from intent extras. A red-dot listener registered in
 * onCreate and unregistered in onDestroy mirrors two red-dot keys onto the tabs. Page selection
 * reports a per-tab click event and a first-show event once per tab.
 */
package com.qq.reader.module.discovery.activityarea;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.qq.reader.activity.BaseWebTabActivity;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.reddot.listener.WatchedKeysListener;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.model.RedDotData;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.DarkModeUtils;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashSet;

public class ActivityAreaActivity extends BaseWebTabActivity {
	
	/**
	 * Index 0 and index 1 remember whether the first-show event was already sent for that tab in
	 * this activity instance.
	 */
	private boolean[] pageShown = new boolean[2];
	
	/**
	 * Maps each watched key to a tab: "activityZoneNewest" drives tab 0 and "activityZoneNewUser"
	 * drives tab 1. Other keys are ignored.
	 */
	WatchedKeysListener redDotListener = new WatchedKeysListener() {
        @Override
        public HashSet<String> getWatchedKeys() {
            HashSet<String> keys = new HashSet<String>();
            keys.add("activityZoneNewest");
            keys.add("activityZoneNewUser");
            return keys;
        }

        @Override
        public void onFlagChanged(String key, boolean isOn) {
            Log.d("DiscoveryPageReddotHandler", "ActivityAreaActivity redDotFlagChange " + key + " " + isOn);
            if (key.equalsIgnoreCase("activityZoneNewest")) {
                tabStrip.setRedDot(0, isOn);
            } else if (key.equalsIgnoreCase("activityZoneNewUser")) {
            	tabStrip.setRedDot(1, isOn);
            } 
        }
    };
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Any exception, for example from missing extras, is logged, and the fields keep their
		// defaults; the text size is then skipped too, since it is set inside the same try.
		try {
            Bundle bundle = getIntent().getExtras();
            title = bundle.getString("title");
            selectedTabPos = bundle.getInt("mSelectTabPos");
            tabInfos = (ArrayList<TabInfo>) bundle.getSerializable("tablist");
            tabStrip.setTextSize(16);
        } catch (Exception e) {
            Log.printErrStackTrace("CommonExactTabActivity", e, null, null);
            e.printStackTrace();
        }
		
	}
	
	@Override
	protected String getActionBarTitle() {
		return this.title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// On each page change the position is recorded, the red-dot task is stopped, the tab's
		// click event is sent, and then the first-show event is sent if it has not been sent yet.
		tabStrip.setOnPageChaneListenerForTitle(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Log.d("ActivityAreaActivity", "AbsBaseTabActivity onPageSwlected " + position);
				selectedTabPos = position;
				RedDotManager.getInstance().stopRedDotTask();
				if(position == 0)
					UserActionReporter.onUserAction("event_XE039", null);
				else if(position == 1)
					UserActionReporter.onUserAction("event_XE041", null);
				reportFirstShow(position);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
		});
		// The listener is registered before the current state is read, so flag changes after this
		// point also reach the tabs.
		RedDotManager.getInstance().registerListener(redDotListener);
		checkRedDots();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		boolean isDarkMode = DarkModeUtils.isDarkModeEnabled(this);
		ActivityUtils.setNightStatusBar(this, isDarkMode);
		getReaderActionBar().showBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering ends the manager's callbacks into this destroyed activity.
		RedDotManager.getInstance().unregisterListener(redDotListener);
	}

    private void checkRedDots() {
        RedDotData newestData = RedDotManager.getInstance().getRedDot("activityZoneNewest", false);
		RedDotData newUserData = RedDotManager.getInstance().getRedDot("activityZoneNewUser", false);
		
		// The "newest" dot is shown and then cleared after 1000 ms, both on the tab and in the
		// manager. The "new user" dot is shown and left on.
		if(newestData.isVisible()) {
	        tabStrip.setRedDot(0, true);

	        mHandler.postDelayed(new Runnable() {
	        	@Override
	        	public void run() {
	        		tabStrip.setRedDot(0, false);
					RedDotManager.getInstance().setRedDot("activityZoneNewest", null, false);
	        	}
	        }, 1000);
		} 
		
		if(newUserData.isVisible()){
			tabStrip.setRedDot(1, true);
		}
	}
	
	/** 0:最新活动 1:新人有礼 */
	private void reportFirstShow(int tabPos) {
		// Only page selection calls this, so a tab's first-show event is sent when it is first
		// selected, at most once per flag.
		if(tabPos == 0 && !pageShown[0]) {
			UserActionReporter.onUserAction("event_XE040", null);
			pageShown[0] = true;
		}
		if(tabPos == 1 && !pageShown[1]) {
			UserActionReporter.onUserAction("event_XE042", null);
			pageShown[1] = true;
		}
	}
}
