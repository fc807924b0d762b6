package com.qq.reader.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AbsReaderApplication;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.cservice.bookfollow.BookFollowManager;
import com.qq.reader.onlinehistory.OnlineHistoryActivity;
import com.qq.reader.qurl.QurlJumper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Updates of the followed books reach the shelf; the browsing history lists what was visited and is cleared. */
@RunWith(RobolectricTestRunner.class)
public class FollowAndHistoryTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Before
    public void freshStart() throws Exception {
        ShelfFlow.clearShelf();
        // a new process: the order service and the front page start again
        BookFollowManager.stopOrderService(RuntimeEnvironment.getApplication());
        AbsReaderApplication.isFrontPageStarted = false;
    }

    @Test
    public void updatesOfFollowedBooksShowOnTheShelf() throws Exception {
        // the shelf knows 1001 up to an old update; the server has a newer chapter; 1003 is known up to date
        ShelfFlow.putOnShelf(1001, "山河故人", 1000L);
        ShelfFlow.putOnShelf(1003, "旧城往事", 1704067200000L);

        MainActivity main = AppFlow.openMain();

        AppFlow.waitFor(() -> MarkDbHandler.getInstance().getMark("1001", true).hasNewContent());
        Mark updated = MarkDbHandler.getInstance().getMark("1001", true);
        assertEquals("第120章 归途", updated.getLastUpdateChapter());
        assertEquals(120, updated.getTotalChapterCount());
        assertTrue(!MarkDbHandler.getInstance().getMark("1003", true).hasNewContent());
        // the shelf row shows the update tag and the new chapter
        AppFlow.waitFor(() -> {
            ListView list = ShelfFlow.shelfList(main);
            int row = ShelfFlow.titles(main).indexOf("山河故人");
            View item = list.getAdapter().getView(row, null, list);
            return item.findViewById(R.id.tv_tag).getVisibility() == View.VISIBLE;
        });
    }

    @Test
    public void historyListsTheVisitsAndIsCleared() throws Exception {
        OnlineHistoryDbHandler.getInstance().deleteAll();
        // what the audiobook player and a topic page record when they are visited
        OnlineHistoryDbHandler.getInstance().addHistory(2, "5001", "夜航船", null);
        Thread.sleep(5); // the visits are ordered by their time in milliseconds
        OnlineHistoryDbHandler.getInstance().addHistory(1, "topic-7", "春日书单", null);
        MainActivity main = AppFlow.openMain();

        QurlJumper.openHistory(main);
        OnlineHistoryActivity history = AppFlow.next(main, OnlineHistoryActivity.class);
        ListView list = history.findViewById(R.id.online_history_list);
        // newest first, and the "no more" footer
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("春日书单", ((OnlineHistoryDbHandler.HistoryItem) list.getAdapter().getItem(0)).title);

        history.findViewById(R.id.profile_header_right_button).performClick();
        ShelfFlow.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppFlow.waitFor(() -> OnlineHistoryDbHandler.getInstance().getHistoryList().isEmpty());
        assertEquals(View.VISIBLE, history.findViewById(R.id.online_no_history_view).getVisibility());
    }

    /** An audiobook of the history, put on the shelf by its row's button: the shelf's marks hold it to listen to, and the row offers to go on. */
    @Test
    public void historyPutsAnAudiobookOnTheShelf() {
        OnlineHistoryDbHandler.getInstance().deleteAll();
        OnlineHistoryDbHandler.getInstance().addHistory(2, "5001", "夜航船", null);
        MainActivity main = AppFlow.openMain();
        QurlJumper.openHistory(main);
        OnlineHistoryActivity history = AppFlow.next(main, OnlineHistoryActivity.class);
        ListView list = history.findViewById(R.id.online_history_list);
        AppFlow.waitFor(() -> list.getChildCount() > 0);
        TextView add = list.getChildAt(0).findViewById(R.id.btn_history_item);
        assertEquals(history.getString(R.string.history_add_bookshelf), add.getText().toString());
        AppFlow.tap(add);

        AppFlow.waitFor(() -> MarkDbHandler.getInstance().getMark("5001", true) != null);
        assertEquals("夜航船", MarkDbHandler.getInstance().getMark("5001", true).getBookName());
        assertEquals(Mark.TYPE_TING, MarkDbHandler.getInstance().getMark("5001", true).getType());
        AppFlow.waitFor(() -> history.getString(R.string.history_continue_read).contentEquals(
                ((TextView) list.getChildAt(0).findViewById(R.id.btn_history_item)).getText()));
    }

    /** A visit recorded while the history was left for another screen shows when the user comes back to it. */
    @Test
    public void historyShowsWhatWasVisitedWhileAway() throws Exception {
        OnlineHistoryDbHandler.getInstance().deleteAll();
        OnlineHistoryDbHandler.getInstance().addHistory(2, "5001", "夜航船", null);
        MainActivity main = AppFlow.openMain();
        QurlJumper.openHistory(main);
        AppFlow.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<OnlineHistoryActivity> history = Robolectric.buildActivity(OnlineHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView list = history.get().findViewById(R.id.online_history_list);
        assertEquals(2, list.getAdapter().getCount());

        // away on a topic page, which records the visit, then back
        history.pause().stop();
        Thread.sleep(5);
        OnlineHistoryDbHandler.getInstance().addHistory(1, "topic-7", "春日书单", null);
        history.restart().resume();

        assertEquals(3, list.getAdapter().getCount());
        assertEquals("春日书单", ((OnlineHistoryDbHandler.HistoryItem) list.getAdapter().getItem(0)).title);
    }

    /** A long press on a history row asks whether to delete it, and opens nothing when the finger lifts. */
    @Test
    public void longPressOnAHistoryRowOnlyAsksToDelete() throws Exception {
        OnlineHistoryDbHandler.getInstance().deleteAll();
        OnlineHistoryDbHandler.getInstance().addHistory(2, "5001", "夜航船", null);
        MainActivity main = AppFlow.openMain();
        QurlJumper.openHistory(main);
        OnlineHistoryActivity history = AppFlow.next(main, OnlineHistoryActivity.class);
        ListView list = history.findViewById(R.id.online_history_list);
        AppFlow.waitFor(() -> list.getChildCount() > 0);
        View row = list.getChildAt(0).findViewById(R.id.history_book_container);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(history).peekNextStartedActivity());
        Dialog before = ShadowDialog.getLatestDialog();

        // a finger held on the row's centre for a second, then lifted
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));

        assertTrue(ShelfFlow.latestAlert() != before);
        // a screen opens through its route a little later: give it two seconds
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end && shadowOf(history).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(history).peekNextStartedActivity());
    }
}
