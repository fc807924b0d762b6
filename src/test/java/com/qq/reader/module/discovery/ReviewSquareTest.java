/*
 * Puts a single book on the bookshelf through the mark database, opens the discovery feed and
 * follows its review card's square entrance to the review square. The first test checks the
 * square's one row: the book's name and the comment counts stored for it in BookExtraDbHandler,
 * with the empty view hidden. The other two tests share commentsOf, which goes one step further by
 * tapping the book's row and returning its comments page; one expects reviews, the other the empty
 * page. Every test replaces all shelf marks first, and the feed cache is emptied before each so
 * cards from an earlier test don't change the feed.
 */
package com.qq.reader.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.DiscoveryCommentIndexActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The review square: the entrance of the discovery tab's first review card opens the bookshelf's
 * books with the comment counts stored for them, new comments told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewSquareTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    /** An empty feed cache, as on a fresh device (discovery.db, kept open by DiscoveryDbManager, outlives a test). */
    @Before
    public void freshDevice() {
        // Shares DiscoveryTabTest's clearing of the feeds table, so the feed is loaded fresh
        // rather than from cards an earlier test left.
        DiscoveryTabTest.emptyFeedCache();
    }

    @Test
    public void entranceOpensTheShelfBooksWithTheirCommentCounts() {
        // All marks go first, so the square lists only the book added next; the one-row check
        // depends on it.
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().addMark(MarkFactory.markForBook(888L).setBookName("山河行纪").setType(Mark.TYPE_ONLINE_TXT));
        // Counts 10 and 3 for book "888" are expected to read "10 comments, 3 new" in the square's
        // row.
        BookExtraDbHandler.getInstance().saveCommentCount("888", 10, 3);

        MainActivity main = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(main);
        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        // The row is built off screen through the adapter, so this is a plain click rather than a
        // finger's tap.
        adapter.getView(0, null, feed).findViewById(R.id.view_book_comment_square_entrance).performClick();

        DiscoveryCommentIndexActivity square = AppFlow.next(main, DiscoveryCommentIndexActivity.class);
        ListView books = square.findViewById(R.id.comment_book_list);
        // Both the row count and the row's text are polled, so the check passes only once the row
        // shows the stored counts.
        AppFlow.waitFor(() -> books.getAdapter().getCount() == 1
                && "10 comments, 3 new".equals(text(books.getAdapter().getView(0, null, books), R.id.tv_comment_square_content)));
        assertEquals("山河行纪", text(books.getAdapter().getView(0, null, books), R.id.tv_comment_square_title));
        assertEquals(View.GONE, square.findViewById(R.id.comment_book_list_empty).getVisibility());
    }

    /** A book of the square, tapped: its comments page, with the reviews the server holds of it. */
    @Test
    public void bookOpensItsComments() {
        // Book 1004 has reviews on the server; its first review's title matches the one the feed's
        // review card shows.
        NativeBookStoreTwoLevelActivity comments = commentsOf(1004L, "盐道");
        AppFlow.waitFor(() -> comments.getCurrentFragment() instanceof BaseListFragment
                && comments.getCurrentFragment().getView() != null
                && rows(comments.getCurrentFragment().getView().findViewById(R.id.list_layout)) > 0);
        ListView list = comments.getCurrentFragment().getView().findViewById(R.id.list_layout);
        // A laid-out child is read, not an adapter row, so isShown checks what is actually on
        // screen.
        View review = list.getChildAt(list.getHeaderViewsCount());
        assertTrue(review.isShown());
        assertEquals("A slow start, then I could not stop", text(review, R.id.tv_comment_title));
        assertEquals("2", text(review, R.id.tv_comment_reply));
    }

    /** A book of the square without reviews, tapped: its comments page says in words that there is nothing there. */
    @Test
    public void bookWithoutReviewsSaysSo() {
        // Book 888 has no reviews, so its comments page shows the empty layout.
        NativeBookStoreTwoLevelActivity comments = commentsOf(888L, "山河行纪");
        AppFlow.waitFor(() -> comments.getCurrentFragment() != null && comments.getCurrentFragment().getView() != null
                && comments.getCurrentFragment().getView().findViewById(R.id.noresult_layout).isShown());
        View empty = comments.getCurrentFragment().getView().findViewById(R.id.noresult_layout);
        assertTrue(empty.findViewById(R.id.empty_page_content_title).isShown());
        assertEquals("Nothing here yet", text(empty, R.id.empty_page_content_title));
        // The empty page offers only words, no button.
        assertFalse(empty.findViewById(R.id.empty_page_button).isShown());
    }

    /** The shelf holding the one book, 发现 → 书评广场 → its row tapped: the book's comments page. */
    private static NativeBookStoreTwoLevelActivity commentsOf(long bookId, String name) {
        // Same reset as the first test: with one shelf book, the square's first child is this
        // book.
        MarkDbHandler.getInstance().deleteMarks(MarkDbHandler.getInstance().getAllMarks());
        MarkDbHandler.getInstance().addMark(MarkFactory.markForBook(bookId).setBookName(name).setType(Mark.TYPE_ONLINE_TXT));
        MainActivity main = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(main);
        // The entrance exists only once the feed's rows are laid out and the review card's row is
        // shown; entrance returns null until then.
        AppFlow.waitFor(() -> feed.getChildCount() > 0 && entrance(feed) != null);
        AppFlow.tap(entrance(feed));

        DiscoveryCommentIndexActivity square = AppFlow.next(main, DiscoveryCommentIndexActivity.class);
        ListView books = square.findViewById(R.id.comment_book_list);
        // Waits for exactly one laid-out row, so tapping child 0 opens this book's page.
        AppFlow.waitFor(() -> books.getChildCount() == 1);
        AppFlow.tap(books.getChildAt(0));
        // The comments page is the activity the square starts, not the main screen.
        return AppFlow.next(square, NativeBookStoreTwoLevelActivity.class);
    }

    private static int rows(ListView list) {
        // For example, three laid-out children under one header give two rows.
        return list.getChildCount() - list.getHeaderViewsCount();
    }

    /**
     * Only laid-out rows are searched, and a hidden entrance is skipped, so the view tapped is one
     * on screen; null means none shows yet.
     */
    private static View entrance(ListView feed) {
        for (int i = 0; i < feed.getChildCount(); i++) {
            View found = feed.getChildAt(i).findViewById(R.id.view_book_comment_square_entrance);
            if (found != null && found.isShown()) {
                return found;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
