package com.qq.reader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oppo.book.R;
import com.qq.reader.common.reddot.listener.WatchedKeysListener;
import com.qq.reader.common.reddot.manager.MessageRedDotManager;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.reddot.manager.TabRedDotHelper;
import com.qq.reader.common.utils.BaseUiSettings;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.bookstore.dataprovider.manager.ChannelTabInfoManager;
import com.tencent.mars.xlog.Log;

import java.util.HashSet;

/**
 * The main screen: a tab bar (bookshelf, bookstore, category, discovery, profile) over the page
 * of the selected tab. Opened through the route /main/mainActivity with the extras main_tab_tag
 * (tab index) and fromjump. Each tab's page goes under the tag that MainTabManager gives that
 * tab: the bookshelf is a BookshelfFragment; a tab whose page has not come into the app yet shows
 * a placeholder page.
 */
public class MainActivity extends ReaderBaseActivity {

    private static final String[] PAGE_TAGS = {"bookShelf", "bookStore", "stackTab", "findPage", "profilePage"};
    private static final int[] TAB_IDS = {R.id.main_tab_bookshelf, R.id.main_tab_bookstore,
            R.id.main_tab_category, R.id.main_tab_discovery, R.id.main_tab_profile};
    private static final int[] TAB_TITLES = {R.string.main_tab_bookshelf, R.string.main_tab_bookstore,
            R.string.main_tab_category, R.string.main_tab_discovery, R.string.main_tab_profile};
    /**
     * The page class of each tab, as MainTabManager chooses them; a tab whose page is not in this
     * build (null, or a class that is not there) shows its placeholder.
     */
    private static final String[] PAGE_CLASSES = {null,
            "com.qq.reader.module.bookstore.dataprovider.fragment.NativeDynamicTabFragment",
            "com.qq.reader.module.bookstore.dataprovider.fragment.CategoryTabFragment",
            "com.qq.reader.module.discovery.DiscoveryFragment", "com.qq.reader.activity.ProfileFragment"};

    /** The message that reloads a tab's page when its tab is chosen again (MainTabManager's). */
    private static final int[] RELOAD_MESSAGES = {8000007, 8000006, 8000009, 0, 0};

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
    private int currentTab = -1;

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
        int tab = mainTabTag;
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt("main_current_tab", tab);
        }
        showTab(tab);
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
        outState.putInt("main_current_tab", currentTab);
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
        return currentTab == 0;
    }

    /**
     * The page of the selected tab, or null before one is shown.
     */
    public Fragment getCurrentFragment() {
        if (currentTab < 0) {
            return null;
        }
        return getSupportFragmentManager().findFragmentByTag(PAGE_TAGS[currentTab]);
    }

    private void showTab(int tab) {
        if (tab < 0 || tab >= PAGE_TAGS.length) {
            tab = 0;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < PAGE_TAGS.length; i++) {
            Fragment page = manager.findFragmentByTag(PAGE_TAGS[i]);
            if (i == tab) {
                if (page == null) {
                    transaction.add(android.R.id.tabcontent, createPage(i), PAGE_TAGS[i]);
                } else if (i == currentTab && page instanceof BaseFragment && RELOAD_MESSAGES[i] != 0) {
                    // a tab chosen again: its page reloads (as MainTabManager asks it)
                    Handler handler = ((BaseFragment) page).getHandler();
                    if (handler != null) {
                        handler.sendEmptyMessage(RELOAD_MESSAGES[i]);
                    }
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
            findViewById(TAB_IDS[i]).setSelected(i == tab);
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;
        if (tab == 3) {
            // As MainTabManager does: opening the discovery tab counts as seeing its news.
            BaseUiSettings.setDiscoveryClicked(true);
        }
    }

    /** The page of a tab: its fragment when that is in this build, else the placeholder. */
    private Fragment newTabPage(int tab) {
        if (PAGE_CLASSES[tab] != null) {
            try {
                return (Fragment) Class.forName(PAGE_CLASSES[tab]).getConstructor().newInstance();
            } catch (Exception e) {
                Log.w("MainActivity", "tab page not in this build: " + PAGE_CLASSES[tab]);
            }
        }
        return TabPlaceholderFragment.newInstance(TAB_TITLES[tab]);
    }

    /** The page of a tab, as MainTabManager chooses it; a placeholder for a page not in yet. */
    private Fragment createPage(int tab) {
        if (tab == 0) {
            return new BookshelfFragment();
        }
        return newTabPage(tab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The bookshelf sees the keys first (Back leaves its edit mode).
        Fragment page = getCurrentFragment();
        if (currentTab == 0 && page instanceof BookshelfFragment
                && ((BookshelfFragment) page).handleKeyDown(keyCode, event)) {
            return true;
        }
        // Back on another tab goes to the bookshelf first, and leaves from there.
        if (keyCode == KeyEvent.KEYCODE_BACK && currentTab > 0) {
            showTab(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The page of a tab that has not come into the app yet: its title on a plain page.
     */
    public static class TabPlaceholderFragment extends Fragment {

        static TabPlaceholderFragment newInstance(int titleRes) {
            TabPlaceholderFragment fragment = new TabPlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt("title", titleRes);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(getArguments().getInt("title"));
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }
    }
}
