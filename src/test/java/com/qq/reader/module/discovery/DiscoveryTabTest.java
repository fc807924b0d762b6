package com.qq.reader.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.module.discovery.card.DiscoveryBookCommentCard;
import com.qq.reader.module.discovery.card.DiscoveryFriendCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;
import com.qq.reader.widget.RefreshView;

import androidx.fragment.app.Fragment;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The discovery tab: tapping it on the main screen shows the feed's cards from the server (a
 * review, a two-sided vote, a friend card) under the entry card with the server's activities. The
 * pull panels show only while the feed is pulled, and a pull down refreshes it; the review card's
 * button puts its book on the shelf, then opens it in the reader. The first opening shows a tip with
 * its words; the feed's end asks for more once while it stays in view; a card kept in the feed's cache
 * still shows after the next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshDevice() {
        emptyFeedCache();
    }

    /** An empty feed cache, as on a fresh device (discovery.db, kept open by DiscoveryDbManager, outlives a test). */
    static void emptyFeedCache() {
        File cache = new File(FilePaths.rootPath + "discovery.db");
        if (cache.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(cache.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.delete("feeds", null, null);
            db.close();
        }
    }

    @Test
    public void discoveryTabShowsTheFeedCards() {
        MainActivity main = AppFlow.openMain();
        int dialogs = ShadowDialog.getShownDialogs().size();
        ListView list = AppFlow.discoveryFeed(main);
        View page = main.getCurrentFragment().getView();

        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        assertTrue(adapter.getCount() >= 3);
        assertTrue(adapter.getCard(0) instanceof DiscoveryBookCommentCard);
        assertTrue(adapter.getCard(1) instanceof TopicVotePkCard);
        assertTrue(adapter.getCard(2) instanceof DiscoveryFriendCard);
        // the review card's row shows the review
        View row = adapter.getView(0, null, list);
        assertEquals("A slow start, then I could not stop",
                ((android.widget.TextView) row.findViewById(R.id.view_book_comment_body1).findViewById(R.id.tv_comment_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
        // the tab's first opening shows a tip over the feed (a guide bubble), with its words
        AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().skip(dialogs).anyMatch(d -> d.findViewById(R.id.guide_img) != null));
        Dialog tip = ShadowDialog.getShownDialogs().stream().skip(dialogs).filter(d -> d.findViewById(R.id.guide_img) != null).findFirst().get();
        assertTrue(tip.isShowing());
        assertEquals(main.getString(R.string.discover_tip_save), ((TextView) tip.findViewById(android.R.id.text1)).getText().toString());
        // the entry card lists the server's current activities
        android.view.ViewGroup activities = page.findViewById(R.id.find_homepage_item_activity_container);
        AppFlow.waitFor(() -> activities.getChildCount() > 0);
        assertEquals("Reading week: a free book a day",
                ((android.widget.TextView) activities.getChildAt(0).findViewById(R.id.discovery_activity_item_title)).getText().toString());
    }

    @Test
    public void pullPanelsShowOnlyWhilePulledAndAPullDownRefreshes() {
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        View refresh = main.getCurrentFragment().getView().findViewById(R.id.pull_down_list);
        ViewGroup header = refresh.findViewById(R.id.header_view);
        assertEquals(0, seenHeight(header, list));
        assertEquals(0, seenHeight(refresh.findViewById(R.id.footer_view), list));

        // a finger pulls the feed down from its top, far enough to refresh, and lets go
        // (checked before the app's looper runs again: the end of a load may reset the panel)
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        AppFlow.drag(list, x, at[1] + 10, 400);
        assertTrue("the feed follows the finger", list.getY() > 0);
        int before = AppFlow.server().requests().size();
        AppFlow.lift(list, x, at[1] + 410);
        assertTrue(seenHeight(header, list) > 0);
        assertEquals(main.getString(R.string.refresh_refreshing), ((TextView) header.getChildAt(1)).getText().toString());
        AppFlow.waitFor(() -> AppFlow.server().requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/discover/index")));
        // the refreshed feed slides back over the panel
        AppFlow.waitFor(() -> list.getY() == 0);
        assertEquals(0, seenHeight(header, list));
    }

    /**
     * The tab's page laid out again while its fragment lives on: a pull down still refreshes the feed,
     * which then lists the server's new cards after the ones it showed.
     */
    @Test
    public void aPullDownRefreshesTheFeedLaidOutAgain() {
        MainActivity main = AppFlow.openMain();
        AppFlow.discoveryFeed(main);
        Fragment tab = main.getCurrentFragment();
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = tab.getView().findViewById(R.id.pull_down_list);
        ListView list = ((RefreshView) refresh).getListView();
        ViewGroup header = refresh.findViewById(R.id.header_view);
        int shown = list.getCount();

        dragAndLift(list, 10, 400);
        assertEquals(main.getString(R.string.refresh_refreshing), ((TextView) header.getChildAt(1)).getText().toString());
        // the refreshed feed slides back over the panel, with the new cards
        AppFlow.waitFor(() -> list.getY() == 0);
        assertEquals(0, seenHeight(header, list));
        assertTrue(list.getCount() + " rows", list.getCount() > shown);
    }

    @Test
    public void reviewCardPutsItsBookOnTheShelfThenOpensIt() {
        MarkDbHandler.getInstance().deleteMark("1004");
        // a finger's touch puts the screen in touch mode (the list keeps no selection to scroll back to)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        // the card's button lies below the screen's end: a finger scrolls the feed up to it
        dragAndLift(list, list.getHeight() - 10, -200);
        TextView add = null;
        for (int i = 0; i < list.getChildCount() && add == null; i++) {
            add = list.getChildAt(i).findViewById(R.id.bt_continue_read);
        }
        assertTrue("the review card's button", add != null);
        assertEquals("加入书架", add.getText().toString());

        AppFlow.tap(add);
        AppFlow.waitFor(() -> ShadowToast.showedToast("已加入书架"));
        assertTrue("the book is on the shelf", MarkDbHandler.getInstance().getAllMarks().stream()
                .anyMatch(m -> m.getBookId() == 1004));
        assertEquals(main.getString(R.string.historylist_menu_jump), add.getText().toString());

        assertNull(shadowOf(main).getNextStartedActivity());
        AppFlow.tap(add);
        Intent reader = shadowOf(main).getNextStartedActivity();
        assertEquals("com.qq.reader.activity.ReaderPageActivity", reader.getComponent().getClassName());
        assertEquals(1004, ((Mark) reader.getParcelableExtra("com.qq.reader.mark")).getBookId());
    }

    /** The feed dragged up and let go: once it rests, its images load. */
    @Test
    public void imagesLoadOnceTheScrolledFeedRests() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        dragAndLift(list, list.getHeight() - 10, -200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Glide.with(main).isPaused());
    }

    @Test
    public void theFeedsEndAsksForMoreOnceWhileItShows() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        String noMore = main.getString(R.string.discovery_no_more);
        // a finger drags the feed up until its end shows
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float dy = list.getHeight() - 20;
        for (int i = 0; i < 60 && !shows(list, noMore); i++) {
            AppFlow.drag(list, x, at[1] + list.getHeight() - 10, -dy);
            AppFlow.lift(list, x, at[1] + 10);
            run(500);
        }
        assertTrue("No more posts shows", shows(list, noMore));
        // while the end stays in view the feed asks at most once more (an ask draws the vote card again,
        // which asks the server for its state)
        int before = AppFlow.server().requests().size();
        run(3000);
        long asked = AppFlow.server().requests().stream().skip(before)
                .filter(r -> r.path.endsWith("/discover/index") || r.path.endsWith("/v8/topic/getVote")).count();
        assertTrue(asked + " requests", asked <= 1);
    }

    /**
     * A card kept in the feed's cache under the index that follows the highest the feed gave so far (as
     * an earlier run may leave it): the next opening keeps its new cards under other indexes, so the card
     * still shows at the opening after.
     */
    @Test
    public void aCachedCardStillShowsAfterTheNextOpening() {
        AppFlow.discoveryFeed(AppFlow.openMain());
        String kept = "Your friend Kai is reading 星炉";
        long next = highestFeedIndex() + 1;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FilePaths.rootPath + "discovery.db", null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues card = new ContentValues();
        card.put("feedindex", next);
        card.put("content", "{\"type\": 3, \"friendInfo\": {\"title\": \"" + kept + "\", \"content\": \"Kai has read 3 chapters\", \"qurl\": \"\"}}");
        db.insert("feeds", null, card);
        db.close();

        // the next opening shows the cached cards, then keeps the server's new ones
        AppFlow.discoveryFeed(AppFlow.openMain());
        AppFlow.waitFor(() -> highestFeedIndex() > next);
        // and the one after still shows the card
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        boolean shows = false;
        for (int i = 0; i < adapter.getCount() && !shows; i++) {
            TextView title = adapter.getView(i, null, list).findViewById(R.id.discovery_friend_title);
            shows = title != null && kept.contentEquals(title.getText());
        }
        assertTrue(kept, shows);
    }

    /** The highest index a card of the feed's cache has. */
    private static long highestFeedIndex() {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(FilePaths.rootPath + "discovery.db", null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.longForQuery(db, "SELECT MAX(feedindex) FROM feeds", null);
        } finally {
            db.close();
        }
    }

    /**
     * The app's main thread runs for ms of its clock, while its other threads work: at most 50 tasks
     * each 20 ms, so that a round of tasks without end can't hold the test.
     */
    private static void run(long ms) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 20) {
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a row of the list on screen shows the text. */
    private static boolean shows(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && child.isShown() && text.contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && shows((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }

    /** How much of a pull panel the user sees: it shows, and lies outside the (opaque) list drawn over it. */
    private static int seenHeight(View panel, View list) {
        if (!panel.isShown()) {
            return 0;
        }
        assertEquals(PixelFormat.OPAQUE, list.getBackground().getOpacity());
        int[] p = new int[2];
        int[] l = new int[2];
        panel.getLocationInWindow(p);
        list.getLocationInWindow(l);
        int above = Math.max(0, Math.min(p[1] + panel.getHeight(), l[1]) - p[1]);
        int below = Math.max(0, p[1] + panel.getHeight() - Math.max(p[1], l[1] + list.getHeight()));
        return above + below;
    }

    /** A finger at the feed's middle, fromTop pixels below its top, drags it by dy and lets go. */
    private static void dragAndLift(ListView list, float fromTop, float dy) {
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        AppFlow.drag(list, x, at[1] + fromTop, dy);
        AppFlow.lift(list, x, at[1] + fromTop + dy);
    }
}
