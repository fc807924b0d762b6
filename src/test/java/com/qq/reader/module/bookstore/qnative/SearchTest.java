/*
 * Covers the search tool opened with QurlJumper.goSearchTool. The first test checks three
 * hot-search items, types a keyword, presses the go button and reads the results page's
 * ListCard4Book in order. It then taps the header's back button and expects the tool to be
 * finishing. The second test sends an Enter key down and up and checks that, once the results
 * screen has started and the main looper is idle, no further activity has started. Both tests
 * reach the loaded page and its cards through NativePages.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeSearchResultsActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeSearchToolMainActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCard4Book;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardHotSearchRank;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.qurl.QurlJumper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The search tool: the hot searches, and a keyword that gives the matching books of the server. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void keywordGivesTheMatchingBooks() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.goSearchTool(main, null);
        NativeSearchToolMainActivity tool = AppFlow.next(main, NativeSearchToolMainActivity.class);
        NativePage2 hot = NativePages.loaded(tool);
        // The hot list must hold exactly three items; more or fewer fails.
        assertEquals(3, NativePages.card(hot, ListCardHotSearchRank.class).getItemList().size());

        ((EditText) tool.findViewById(R.id.search_tool_input)).setText("林远");
        // Clicking search_tool_go is expected to start the results screen from the tool with the
        // typed keyword.
        tool.findViewById(R.id.search_tool_go).performClick();
        NativeSearchResultsActivity results = AppFlow.next(tool, NativeSearchResultsActivity.class);
        List<String> titles = new ArrayList<>();
        for (BaseItem item : NativePages.card(NativePages.loaded(results), ListCard4Book.class).getItemList()) {
            titles.add(((BookDetailCardItem) item).getTitle());
        }
        assertEquals("[山河行纪, 盐道]", titles.toString());
        // get(0) is the first result, 山河行纪, whose id must be 1001; loaded() is called again on the
        // same screen, whose wait is already met.
        assertEquals(1001L, ((BookDetailCardItem) NativePages.card(NativePages.loaded(results), ListCard4Book.class)
                .getItemList().get(0)).getBookId());
        // the header's back shows, and a tap at its centre closes the screen
        AppFlow.tap(tool.findViewById(R.id.profile_header_left_button));
        // isFinishing is true once finish() has been called, so this shows that the back tap
        // closed the tool.
        assertTrue(tool.isFinishing());
    }

    /** Enter on a keyboard gives the search box a key down and a key up: the results open once. */
    @Test
    public void enterKeyOpensTheResultsOnce() {
        MainActivity main = AppFlow.openMain();
        QurlJumper.goSearchTool(main, null);
        NativeSearchToolMainActivity tool = AppFlow.next(main, NativeSearchToolMainActivity.class);
        EditText input = tool.findViewById(R.id.search_tool_input);
        input.setText("林远");
        // The input gets focus so that the Enter events dispatched to the activity reach it.
        input.requestFocus();
        tool.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        tool.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The first activity started from the tool must be the results screen; the returned
        // activity itself is not needed.
        AppFlow.next(tool, NativeSearchResultsActivity.class);
        // Runs any work the key events queued, so a second start would already be recorded before
        // the check below.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns null when no further start is queued, so a second results
        // screen opened by the key up would fail here.
        assertNull(shadowOf(tool).getNextStartedActivity());
    }
}
