package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.oppo.book.R;
import com.qq.reader.common.reddot.listener.WatchedKeysListener;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.manager.TabRedDotHelper;
import com.qq.reader.common.utils.MainTabManager;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;

import java.util.HashSet;

/**
 * The main screen: a tab bar (bookshelf, bookstore, category, discovery, profile) over the page
 * of the selected tab. Opened through the route /main/mainActivity with the extras main_tab_tag
 * (tab index) and fromjump. MainTabManager makes, shows and hides the tabs' pages, reloads the page
 * of a tab chosen again, hands the keys to the page shown and releases the app's work on exit.
 */
public class MainActivity extends ReaderBaseActivity {

    private static final int[] TAB_IDS = {R.id.main_tab_bookshelf, R.id.main_tab_bookstore,
            R.id.main_tab_category, R.id.main_tab_discovery, R.id.main_tab_profile};

    private final MainTabManager tabManager = new MainTabManager();

    /** The discovery tab's dot follows the DISCOVERY red dot. */
    private final WatchedKeysListener discoveryDotListener = new WatchedKeysListener() {
        @Override
        public HashSet<String> getWatchedKeys() {
            HashSet<String> keys = new HashSet<>();
            keys.add("DISCOVERY");
            return keys;
        }

        @Override
        public void onFlagChanged(String key, boolean visible) {
            setTabRedDot(3, visible);
        }
    };

    /** Index of the tab to show, from the extra main_tab_tag. */
    int mainTabTag = 0;
    /** True when the screen was opened from an in-app link (extra fromjump). */
    boolean fromJump;

    private View tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root screen: an edge swipe must not close the app.
        setSwipeBackEnable(false);
        new MainActivityInjector().injectExtras(this);
        setContentView(R.layout.main_activity);
        tabBar = findViewById(R.id.main_tab_bar);
        for (int i = 0; i < TAB_IDS.length; i++) {
            final int tab = i;
            findViewById(TAB_IDS[i]).setOnClickListener(v -> showTab(tab));
        }
        // Opened again after an exit by Back (MainTabManager.exitApp stops the network work), in
        // the same process: the network work goes on.
        Utility.resumeNetWork();
        if (savedInstanceState == null) {
            // no tab was shown before: the chosen one is not reloaded
            showTab(-1, mainTabTag);
        }
        // The front page starts the app's network work that start-up left for it (the terms are
        // agreed by now).
        BaseApplication.getInstance().appNetworkStart(true);
        // The bookstore tab's channels are asked for now; the tab shows them when it opens.
        ChannelTabInfoManager.loadChannelTabInfo();
        // The push survey records kept before the terms were agreed go out now.
        PushReportUtil.reportPendingPush();
        initTabRedDots();
    }

    /**
     * The tab bar shows the red dots of the tabs (TabRedDotHelper: 3 discovery, 4 profile); the
     * discovery dots and the message dots are asked for now.
     */
    private void initTabRedDots() {
        TabRedDotHelper.setListener(this::setTabRedDot);
        RedDotManager.getInstance().registerListener(discoveryDotListener);
        setTabRedDot(3, RedDotManager.getInstance().getRedDotFlag("DISCOVERY", false));
        TabRedDotHelper.refreshMyTabRedDot();
        RedDotManager.getInstance().startRedDotTask();
        MessageRedDotManager.getInstance().checkMessageRedDot();
    }

    /** Shows or hides the red dot on a tab of the bar. */
    public void setTabRedDot(int tab, boolean visible) {
        if (tab < 0 || tab >= TAB_IDS.length) {
            return;
        }
        TextView tabView = findViewById(TAB_IDS[tab]);
        tabView.setCompoundDrawablesWithIntrinsicBounds(0, 0, visible ? R.drawable.main_tab_red_dot : 0, 0);
        tabView.setTag(R.id.main_tab_red_dot, visible);
    }

    public boolean isTabRedDotShown(int tab) {
        return Boolean.TRUE.equals(findViewById(TAB_IDS[tab]).getTag(R.id.main_tab_red_dot));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RedDotManager.getInstance().unregisterListener(discoveryDotListener);
        TabRedDotHelper.setListener(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        new MainActivityInjector().injectExtras(this);
        if (intent.hasExtra("main_tab_tag")) {
            showTab(mainTabTag);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("main_current_tab", tabManager.getCurrentTab());
    }

    /**
     * A screen made again (turned, or its process restored): its pages are back, with their views,
     * by now; they are hidden, and the page of the tab shown before shows again.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        tabManager.hideAllTabs(this);
        showTab(-1, savedInstanceState.getInt("main_current_tab", mainTabTag));
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case 10:
                // A page scrolled back up: the tab bar shows again.
                tabBar.setVisibility(View.VISIBLE);
                return true;
            case 3014:
                startLogin();
                return true;
            default:
                return super.handleMessageImp(msg);
        }
    }

    /**
     * Shows the tab named by tag: "bookstand_tab" (bookshelf), "bookweb_recommend_tab"
     * (bookstore) or "stacks_tab" (category); other tags are ignored.
     */
    public void switchToTab(String tag) {
        if ("bookstand_tab".equals(tag)) {
            showTab(0);
        } else if ("bookweb_recommend_tab".equals(tag)) {
            showTab(1);
        } else if ("stacks_tab".equals(tag)) {
            showTab(2);
        }
    }

    public boolean isOnBookshelfTab() {
        return tabManager.getCurrentTab() == 0;
    }

    /**
     * The page of the selected tab, or null before one is shown.
     */
    public Fragment getCurrentFragment() {
        return tabManager.getCurrentFragment();
    }

    private void showTab(int tab) {
        showTab(tabManager.getCurrentTab(), tab);
    }

    /** Shows the page of tab; when tab is the one shown, its page reloads. */
    private void showTab(int shown, int tab) {
        if (tab < 0 || tab >= TAB_IDS.length) {
            tab = 0;
        }
        tabManager.showTab(this, shown, tab);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The page shown sees the keys first: Back on another tab goes to the bookshelf, Back on
        // the bookshelf leaves the app.
        if (tabManager.handleKeyDown(keyCode, event, this)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
