/*
 * Checks the tabbed page opened through the /common/exacttab route, which is built from a Bundle
 * holding a title, a serialized list of TabInfo, an optional selected position and optional reward
 * counts. Each test opens the main screen and records how many gift-claim requests the shared
 * server has logged so far. It then routes to the page, checks the pager and the header, and
 * compares the claim count with the earlier reading. The first test sends reward counts and
 * expects a new claim. The second sends none and expects the count to stay the same.
 */
package com.qq.reader.module.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.CommonExactTabActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qweb.TabInfo;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;

import standin.ReaderServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The common tabbed page (/common/exacttab): its tabs come in the intent; opened with a new
 * reader's coupon count it claims the gift from the server, and only then.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonExactTabTest {

    /**
     * Assigned once for the whole class, so its request log keeps growing across both tests; that
     * is why each test compares against its own starting count instead of zero.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppFlow.server();
    }

    /**
     * Walks the server's whole request log and counts the paths ending in the new-user gift
     * endpoint. For example, one claim from an earlier test plus one made now gives 2, and the
     * caller compares that with the 1 it read before navigating.
     */
    private static int giftClaims() {
        int claims = 0;
        for (ReaderServer.Request request : server.requests()) {
            if (request.path.endsWith("/payingGuide/newUserGift")) {
                claims++;
            }
        }
        return claims;
    }

    /**
     * The tab's fragment is BookStoreRightsFragment and its argument map carries the url under
     * KEY_URL; the same url is also passed as the TabInfo's second argument.
     */
    private static TabInfo webTab(String title, String url) {
        HashMap<String, Object> args = new HashMap<>();
        args.put(BookStoreRightsFragment.KEY_URL, url);
        return new TabInfo(BookStoreRightsFragment.class, url, title, args);
    }

    @Test
    public void tabsFromTheIntentAndTheNewReaderGift() {
        MainActivity main = AppFlow.openMain();
        // Read before routing, so claims left by earlier tests or by opening the main screen are
        // not counted as this page's claim.
        int claimsBefore = giftClaims();
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(webTab("Usable", "https://example.invalid/coupons/usable"));
        tabs.add(webTab("Used up", "https://example.invalid/coupons/used"));
        Bundle extras = new Bundle();
        extras.putString("title", "Coupons");
        extras.putSerializable("tablist", tabs);
        // Asks for the second of the two tabs, index 1, which the assertion on getCurrentItem
        // checks below.
        extras.putInt("mSelectTabPos", 1);
        // These reward counts are what lead the page to claim the gift; the second test leaves
        // them out.
        extras.putInt("NEW_USER_REWARD_NUM", 5);
        extras.putInt("NEW_USER_REWARD_INTRO", 7);
        ARouter.getInstance().build("/common/exacttab").with(extras).navigation(main);

        CommonExactTabActivity page = AppFlow.next(main, CommonExactTabActivity.class);
        ViewPager pager = page.findViewById(R.id.common_tab_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Coupons", ((TextView) page.findViewById(R.id.profile_header_title)).getText().toString());

        // the page claims the new reader's gift; signed out, the server refuses it and no gift
        // dialog shows
        AppFlow.waitFor(() -> giftClaims() > claimsBefore);
        // A fixed one-second wait after the claim, so that a gift dialog caused by the reply has
        // time to show before the check.
        long until = System.currentTimeMillis() + 1000;
        AppFlow.waitFor(() -> System.currentTimeMillis() > until);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Passes when there is no dialog, when it is hidden, or when it lacks the coupon-count
        // view, so an unrelated dialog does not fail the test.
        assertTrue(dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_book_coupons) == null);
    }

    @Test
    public void withoutAGiftNoClaimIsMade() {
        MainActivity main = AppFlow.openMain();
        int claimsBefore = giftClaims();
        ArrayList<TabInfo> tabs = new ArrayList<>();
        tabs.add(webTab("Only", "https://example.invalid/only"));
        Bundle extras = new Bundle();
        extras.putString("title", "Topics");
        extras.putSerializable("tablist", tabs);
        ARouter.getInstance().build("/common/exacttab").with(extras).navigation(main);

        CommonExactTabActivity page = AppFlow.next(main, CommonExactTabActivity.class);
        // one tab: no tab strip; no coupon count: no claim
        assertEquals(android.view.View.GONE, page.findViewById(R.id.common_tab_tabs_layout).getVisibility());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.common_tab_viewpager)).getAdapter().getCount());
        // There is no request to wait for here, so a fixed one-second wait gives any claim time to
        // be sent; an unchanged count then shows that none was made.
        long until = System.currentTimeMillis() + 1000;
        AppFlow.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(claimsBefore, giftClaims());
        // the header's back shows, and a tap at its centre closes the screen
        AppFlow.tap(page.findViewById(R.id.profile_header_left_button));
        assertTrue(page.isFinishing());
    }
}
