/*
 * Exercises the monthly VIP page of a signed-in reader: the pay levels it lists, the confirm
 * dialog and failure toast shown when paying, and the row of entries its server answer names.
 * openFromProfile is the shared way in. It signs in, opens the main screen, switches to the
 * profile tab, taps the account card's VIP row and waits until the page's scroll view shows. Two
 * tests swap the server's level endpoint for an edited copy of level.json and put the saved
 * endpoint back in finally, so later tests get the usual answer. The After hook signs out after
 * every test.
 */
package com.qq.reader.module.monthlyvip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.WebBrowserForContents;
import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.ReaderServer;

/**
 * Monthly VIP: the profile's VIP row of a signed-in reader opens the page (from the source "2"); it
 * shows the server's pay levels (the auto-renew level first) and paying gets no VIP from the billing
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthlyVipTest {

    /**
     * Started once for the class; the page's levels come from this server.
     */
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @After
    public void signOut() {
        // Undoes the signIn done by openFromProfile, so each test starts signed out.
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    /** A signed-in reader's way to the page: the VIP row of the profile tab's account card. */
    static BookMonthlyVipActivity openFromProfile() {
        // Signing in comes before openMain so the main screen starts with the reader signed in.
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        main.findViewById(R.id.main_tab_profile).performClick();
        // Idling the main looper runs the work the tab switch queued, so the profile fragment's
        // view exists before it is searched.
        shadowOf(Looper.getMainLooper()).idle();
        main.getCurrentFragment().getView().findViewById(R.id.rl_four_layout).performClick();
        BookMonthlyVipActivity vip = AppFlow.next(main, BookMonthlyVipActivity.class);
        // Waiting for the scroll view to turn visible, rather than only for the activity, keeps
        // the asserts from running against an unfilled page.
        AppFlow.waitFor(() -> vip.findViewById(R.id.book_monthly_vip_scrollview).getVisibility() == View.VISIBLE);
        return vip;
    }

    @Test
    public void vipRowShowsTheLevelsAndPayingOpensNoVip() {
        BookMonthlyVipActivity vip = openFromProfile();
        assertEquals("2", vip.getIntent().getStringExtra("from"));

        RecyclerView levels = vip.findViewById(R.id.rv_vip_level);
        @SuppressWarnings("unchecked")
        List<BookMonthlyVipBean.PayLevelBean> data = ((BaseMultiItemAdapter<BookMonthlyVipBean.PayLevelBean, ?>) levels.getAdapter()).getData();
        // Three levels, as the server's level answer lists them.
        assertEquals(3, data.size());
        // a user without a renewal contract sees the auto-renew level first, selected
        assertEquals(1, data.get(0).getAutoDeduct());
        // getAutoDeduct of 1 marks the auto-renew level; it must be both first in the list and the
        // selected one.
        assertTrue(data.get(0).isSelected());
        assertEquals(3, data.get(2).getMonth());
        assertEquals("Open now and read 50,000 books free", ((TextView) vip.findViewById(R.id.tv_adword_tips)).getText().toString());
        assertEquals("Open now", ((TextView) vip.findViewById(R.id.tv_open_now)).getText().toString());

        vip.findViewById(R.id.tv_open_now).performClick();
        // the auto-renew level asks to be confirmed first
        AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The positive button confirms the auto-renew level, which lets the payment go ahead.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Opening failed, please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(20003, shadowOf(vip).getResultCode());
    }

    /** A level priced at a thousand or more: paying for it starts the payment (the stand-in refuses it). */
    @Test
    public void payingALevelOfAThousandStartsThePayment() throws Exception {
        ReaderServer server = AppFlow.server();
        // A relative path, read from the test's working directory; the answer is edited in memory
        // and the file is left unchanged.
        JSONObject answer = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/gear/heytapVip/level.json").toPath()), StandardCharsets.UTF_8));
        JSONArray payLevels = answer.getJSONObject("body").getJSONArray("payLevel");
        for (int i = 0; i < payLevels.length(); i++) {
            // Every level's showprice becomes 1080, which is at least a thousand, so whichever
            // level is selected falls in that price range.
            payLevels.getJSONObject(i).put("showprice", 1080);
        }
        // The current endpoint is saved so the finally block can restore it even when an assert
        // fails.
        ReaderServer.Endpoint levels = server.endpoint("/gear/heytapVip/level");
        // The edited answer is serialized on each request, so the page receives the changed
        // prices.
        server.register("/gear/heytapVip/level", request -> ReaderServer.Response.json(answer.toString()));
        try {
            BookMonthlyVipActivity vip = openFromProfile();
            AppFlow.tap(vip.findViewById(R.id.tv_open_now));
            AppFlow.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AppFlow.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
            AppFlow.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Opening failed, please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the saved endpoint for the tests that follow.
            server.register("/gear/heytapVip/level", levels);
        }
    }

    /**
     * The server's answer with two entries (of the four places the page has): the page shows them, each
     * with its name, and a tap on one opens its page.
     */
    @Test
    public void pageShowsTheServersTwoEntries() throws Exception {
        ReaderServer server = AppFlow.server();
        JSONObject answer = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/gear/heytapVip/level.json").toPath()), StandardCharsets.UTF_8));
        JSONArray icons = answer.getJSONObject("body").getJSONArray("icons");
        // Keeps only the first two icons, so the third lantern gets no entry, as asserted below.
        answer.getJSONObject("body").put("icons", new JSONArray().put(icons.get(0)).put(icons.get(1)));
        ReaderServer.Endpoint levels = server.endpoint("/gear/heytapVip/level");
        server.register("/gear/heytapVip/level", request -> ReaderServer.Response.json(answer.toString()));
        try {
            BookMonthlyVipActivity vip = openFromProfile();
            // isShown is true only when the container and all its ancestors are visible.
            assertTrue(vip.findViewById(R.id.lantern_container).isShown());
            assertEquals("Free books", ((TextView) vip.findViewById(R.id.lantern_1).findViewById(R.id.tv_lantern)).getText().toString());
            assertEquals("Discounts", ((TextView) vip.findViewById(R.id.lantern_2).findViewById(R.id.tv_lantern)).getText().toString());
            assertEquals("", ((TextView) vip.findViewById(R.id.lantern_3).findViewById(R.id.tv_lantern)).getText().toString());
            // the entries lie below the screen's end: a finger scrolls the page up to them; the second,
            // tapped, opens its page
            View scroll = vip.findViewById(R.id.book_monthly_vip_scrollview);
            int[] at = new int[2];
            scroll.getLocationInWindow(at);
            // x is the horizontal middle of the scroll view in window coordinates.
            float x = at[0] + scroll.getWidth() / 2f;
            // The drag starts 10 px above the view's bottom edge and moves 300 up; the lift at
            // bottom minus 310 ends the gesture at the same point (top + height - 10 - 300).
            AppFlow.drag(scroll, x, at[1] + scroll.getHeight() - 10, -300);
            AppFlow.lift(scroll, x, at[1] + scroll.getHeight() - 310);
            AppFlow.tap(vip.findViewById(R.id.lantern_2));
            WebView page = AppFlow.next(vip, WebBrowserForContents.class).findViewById(R.id.web_content);
            // The WebView's load is not immediate, so the test polls until a URL has been loaded.
            AppFlow.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
            // endsWith keeps the check independent of the server's host; the URL doubles as the
            // failure message.
            assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/discount.html"));
        } finally {
            server.register("/gear/heytapVip/level", levels);
        }
    }
}
