package com.qq.reader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.module.bookshelf.BookshelfFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.CategoryTabFragment;
import com.qq.reader.module.bookstore.dataprovider.fragment.NativeDynamicTabFragment;
import com.qq.reader.module.discovery.DiscoveryFragment;
import com.qq.reader.widget.refreshlayout.RefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.ReaderServer;

/**
 * The main screen's tab bar: each tab shows its page and hides the one before, the tab shown
 * tapped again reloads its page (the store's channel asks the server again and shows again), Back
 * goes from another tab to the bookshelf and from the bookshelf out of the app, which then opens
 * again from the launcher and reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void tabsShowTheirPagesReloadWhenTappedAgainAndBackLeaves() {
        MainActivity main = AppFlow.openMain();
        int[] tabs = {R.id.main_tab_discovery, R.id.main_tab_category, R.id.main_tab_profile,
                R.id.main_tab_bookshelf, R.id.main_tab_bookstore};
        Class<?>[] pages = {DiscoveryFragment.class, CategoryTabFragment.class, ProfileFragment.class,
                BookshelfFragment.class, NativeDynamicTabFragment.class};
        Fragment shown = main.getCurrentFragment();
        assertTrue(shown instanceof BookshelfFragment);
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = main.getCurrentFragment();
            assertTrue(String.valueOf(page), pages[i].isInstance(page) && page.isVisible());
            assertTrue(shown.isHidden());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            shown = page;
        }

        // the bookstore tab tapped again: its channel page refreshes, asks the server again and shows again
        ViewPager pager = shown.getView().findViewById(R.id.fragment_view_pager);
        AppFlow.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0
                && pager.getChildCount() > 0 && !lists(pager).isEmpty() && lists(pager).stream().allMatch(
                        list -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        assertFalse(refreshing(pager));
        // the editors' picks show each book's description
        java.util.ArrayList<View> described = new java.util.ArrayList<>();
        pager.findViewsWithText(described, "一个年轻的测绘员走遍山河", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(described.isEmpty());
        long channelAsked = channelRequests();
        main.findViewById(R.id.main_tab_bookstore).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() == shown);
        assertTrue(refreshing(pager));
        AppFlow.waitFor(() -> channelRequests() > channelAsked && !refreshing(pager));
        assertTrue(lists(pager).stream().allMatch(list -> list.getAdapter().getItemCount() > 0));

        // Back: from the bookstore tab to the bookshelf, then out of the app
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getCurrentFragment() instanceof BookshelfFragment && main.getCurrentFragment().isVisible());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // opened again from the launcher, the main screen asks the server for the store's channels
        long asked = navBarRequests();
        AppFlow.openMain();
        AppFlow.waitFor(() -> navBarRequests() > asked);
    }

    /** True when a channel page of the store shows its refresh. */
    private static boolean refreshing(View view) {
        if (view instanceof RefreshLayout && ((RefreshLayout) view).isRefreshing()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (refreshing(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The store's channel pages' lists. */
    private static List<RecyclerView> lists(View view) {
        List<RecyclerView> lists = new ArrayList<>();
        if (view instanceof RecyclerView && view.getId() == R.id.refresh_target_view) {
            lists.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lists;
    }

    /** The requests of a channel page's first page. */
    private static long channelRequests() {
        return ReaderServer.start().requests().stream()
                .filter(r -> r.path.endsWith("/getbp") && "0".equals(r.query.get("index"))).count();
    }

    private static long navBarRequests() {
        return ReaderServer.start().requests().stream().filter(r -> r.path.endsWith("/getnavbar")).count();
    }
}
