/*
 * Opens the main screen's discovery feed, clicks the body of its first review card, and checks the
 * review screen that opens. The test first waits for that screen's list fragment to hold a page of
 * exactly three cards, a comment card first and a reply card third. It then waits for the list's
 * adapter to offer those rows and reads them through the row, text and reply helpers: the review's
 * title, author and reply count, then the two replies as "author: content".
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
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.SingleCommentCard;
import com.qq.reader.module.bookstore.qnative.card.impl.SingleReplyCard;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A review of the discovery feed: tapping its text opens the review with its replies. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDetailTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void reviewBodyOpensTheReviewWithItsReplies() {
        MainActivity main = AppFlow.openMain();
        // The feed may carry header views, so its first card sits at index getHeaderViewsCount()
        // in the adapter, not at zero.
        ListView feed = AppFlow.discoveryFeed(main);
        // the feed's first row is its review card
        feed.getAdapter().getView(feed.getHeaderViewsCount(), null, feed).findViewById(R.id.view_book_comment_body1).performClick();

        NativeBookStoreTwoLevelActivity screen = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        // The page's card list fills before the list's adapter does; a size of exactly three is
        // the review plus its two replies.
        AppFlow.waitFor(() -> screen.getCurrentFragment() instanceof BaseListFragment
                && ((BaseListFragment) screen.getCurrentFragment()).page != null
                && ((BaseListFragment) screen.getCurrentFragment()).page.getCardList().size() == 3);
        BaseListFragment tab = (BaseListFragment) screen.getCurrentFragment();
        assertTrue(tab.page.getCardList().get(0) instanceof SingleCommentCard);
        assertTrue(tab.page.getCardList().get(2) instanceof SingleReplyCard);
        XListView list = tab.getView().findViewById(R.id.list_layout);
        // The adapter is set and filled later than the page, so the rows are polled separately
        // before any is read.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        View review = row(list, 0);
        assertEquals("A slow start, then I could not stop", text(review, R.id.tv_comment_title));
        assertEquals("Night Reader", text(review, R.id.tv_comment_user));
        assertEquals("2", text(review, R.id.tv_comment_reply));
        assertEquals("Mei: Same here: I nearly stopped at chapter three.", reply(row(list, 1)));
        assertEquals("Old Tan: The ferry chapter is where it caught me.", reply(row(list, 2)));
        // the replies come in one run: the list offers no more
        assertFalse(list.isPullLoadEnable());
    }

    /**
     * Positions count from the first card: with one header, position 0 builds adapter row 1, the
     * review.
     */
    private static View row(XListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String reply(View row) {
        return text(row, R.id.tv_comment_user) + ": " + text(row, R.id.tv_comment_content);
    }
}
