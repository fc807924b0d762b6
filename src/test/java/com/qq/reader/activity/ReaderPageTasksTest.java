package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.module.bookchapter.online.OnlineChapterActivity;
import com.qq.reader.module.readday.ReadDayConfig;
import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.readengine.kernel.PageIndex;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.ReaderEndpoints;

/** The reader's end page, daily reading time and the page tasks of the reader. */
@RunWith(RobolectricTestRunner.class)
public class ReaderPageTasksTest {
    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** An online book of the server read past its last chapter: the end page shows, with the server's finished state. */
    @Test
    public void theEndOfAnOnlineBookOpensTheEndPage() {
        ReaderPageActivity reader = openChapter("1009", 2, 1, "终于在一片湖上");
        String finished = reader.getString(R.string.readend_finished);
        for (int i = 0; i < 10 && find(reader.getWindow().getDecorView(), TextView.class, finished) == null; i++) {
            ReaderPageTest.tap(reader, 0.9f);
            AppFlow.waitFor(() -> true);
        }
        assertTrue(find(reader.getWindow().getDecorView(), TextView.class, finished) != null);
        assertTrue(find(reader.getWindow().getDecorView(), TextView.class, "雁归") != null);
    }

    /**
     * The server says today is a reading day with a task of 5 s: reading an online book counts the
     * seconds, keeps them, and at 5 s the reward is claimed and the reader says so.
     */
    @Test
    public void readingCountsTodaysTimeAndClaimsTheReward() {
        ReaderPageActivity reader = openChapter("1001", 5, 1, "渡口的老人说");
        AppFlow.waitFor(() -> ShadowToast.showedToast(reader.getString(R.string.read_day_goal_reached)));
        assertTrue(ReadDayConfig.getReadTime(reader) >= 5);
        AppFlow.waitFor(() -> !ReaderEndpoints.awards.isEmpty());
        assertEquals(5, ReaderEndpoints.awards.get(0).optInt("increment"));
        // a minute more of reading is counted, and nothing is claimed twice
        long before = ReadDayConfig.getReadTime(reader);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(ReadDayConfig.getReadTime(reader) >= before + 59);
        assertEquals(1, ReaderEndpoints.awards.size());
    }

    /** Opens the book's chapter list from its page and a chapter from there. */
    private static ReaderPageActivity openChapter(String bid, int chapters, int position, String text) {
        AppFlow.openMain();
        OnlineBookActions book = new OnlineBookActions(bid);
        AppFlow.waitFor(() -> book.getBookMark() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineChapterActivity.class);
        intent.putExtra("onlineChapterActivityFromWeb", true);
        intent.putExtra("com.qq.reader.mark", book.getBookMark());
        Activity screen = Robolectric.buildActivity(OnlineChapterActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == chapters);
        list.performItemClick(null, position, position);
        AppFlow.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        ReaderPageActivity reader = AppFlow.next(screen, ReaderPageActivity.class);
        AppFlow.waitFor(() -> reader.pageSwitcher != null && reader.pageSwitcher.getmPageContext() != null
                && String.join("\n", ((PageMarkHelper) reader.pageSwitcher.getmPageContext()).getPageLines(PageIndex.current)).contains(text));
        return reader;
    }

    /** Finds a view of the type (with the text, if given) that is shown. */
    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
