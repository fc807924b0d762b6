/*
 * Drives the activity area through its router route from the main screen, then checks its tab
 * pager and the red dots on its tab strip. Both dot keys are set on the shared RedDotManager
 * singleton before navigation. The tab list travels in the extras Bundle as a serializable
 * ArrayList of TabInfo built by webTab. After about 1.5 seconds of polling, the first tab's dot
 * must be gone from both the strip and the manager, while the second tab's dot remains.
 */
package com.qq.reader.module.discovery.activityarea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.reddot.manager.RedDotManager;
import com.qq.reader.common.widget.PagerSlidingTabStrip;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity area (/discovery/activityArea; nothing in this build opens it, so the test follows its
 * route): its two tabs come in the intent; the newest-activities dot shows for a second and is then
 * cleared, the new-reader dot stays.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityAreaTest {

    /**
     * Passes the url twice: as the TabInfo's second argument, and inside the argument map under
     * BookStoreRightsFragment.KEY_URL.
     */
    private static TabInfo webTab(String title, String url) {
        HashMap<String, Object> args = new HashMap<>();
        args.put(BookStoreRightsFragment.KEY_URL, url);
        return new TabInfo(BookStoreRightsFragment.class, url, title, args);
    }

    @Test
    public void tabsAndTheirRedDots() {
        MainActivity main = AppFlow.openMain();
        // The dots are set before navigating so they already exist when the screen builds its
        // tabs; the asserts on both tabs rest on these two keys.
        RedDotManager.getInstance().setRedDot("activityZoneNewest", null, true);
        RedDotManager.getInstance().setRedDot("activityZoneNewUser", null, true);
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(webTab("Newest", "https://example.invalid/activity/newest"));
        tabs.add(webTab("New readers", "https://example.invalid/activity/newuser"));
        Bundle extras = new Bundle();
        extras.putString("title", "Events");
        // ArrayList is used because putSerializable needs a Serializable value; the order of
        // adding gives strip indices 0 (Newest) and 1 (New readers).
        extras.putSerializable("tablist", tabs);
        ARouter.getInstance().build("/discovery/activityArea").with(extras).navigation(main);

        ActivityAreaActivity area = AppFlow.next(main, ActivityAreaActivity.class);
        ViewPager pager = area.findViewById(R.id.common_tab_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        PagerSlidingTabStrip strip = area.findViewById(R.id.common_tab_tabs);
        assertTrue(strip.hasRedDot(0));
        assertTrue(strip.hasRedDot(1));

        // The deadline of 1500 ms leaves half a second past the one-second display for the
        // clearing to run; waitFor polls until the clock passes it.
        long until = System.currentTimeMillis() + 1500;
        AppFlow.waitFor(() -> System.currentTimeMillis() > until);
        assertFalse(strip.hasRedDot(0));
        // The manager is checked as well, so the test proves the dot's cleared state is stored,
        // not only hidden in the strip.
        assertFalse(RedDotManager.getInstance().getRedDot("activityZoneNewest", false).isVisible());
        assertTrue(strip.hasRedDot(1));
    }
}
