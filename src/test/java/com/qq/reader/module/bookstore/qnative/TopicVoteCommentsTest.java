package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.ReplyPageFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.TopicVotePage;
import com.qq.reader.module.discovery.card.TopicVoteCommentCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * A topic vote's comment page, opened from the vote card of the discovery feed: the vote, its hot
 * comments, then the newest floors; the reader's scroll to the end brings the older floors.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicVoteCommentsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void voteTitleOpensItsCommentsAndTheEndLoadsOlderFloors() {
        MainActivity main = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(main);
        // the feed's second row is its vote card
        feed.getAdapter().getView(1 + feed.getHeaderViewsCount(), null, feed).findViewById(R.id.vote_title).performClick();

        NativeBookStoreTwoLevelActivity screen = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        AppFlow.waitFor(() -> screen.getCurrentFragment() instanceof ReplyPageFragment
                && ((ReplyPageFragment) screen.getCurrentFragment()).page != null
                && ((ReplyPageFragment) screen.getCurrentFragment()).page.getCardList().size() > 1);
        ReplyPageFragment tab = (ReplyPageFragment) screen.getCurrentFragment();
        TopicVotePage page = (TopicVotePage) tab.page;
        XListView list = (XListView) tab.getView().findViewById(R.id.list_layout);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // the vote, 5 hot comments (the most agreed), then floors 25 down to 6
        assertEquals(1 + 5 + 20, page.getCardList().size());
        assertTrue(page.getCardList().get(0) instanceof TopicVotePkCard);
        View hot = row(list, 1);
        assertEquals("Hot comments", text(hot, R.id.tv_subtitle_title));
        assertEquals("25F Mei: Floor 25: Paper smells like a library.", comment(hot));
        View newest = row(list, 6);
        assertEquals("All comments 25 in all", text(newest, R.id.tv_subtitle_title) + " " + text(newest, R.id.tv_subtitle_desc));
        assertEquals("25F Mei: Floor 25: Paper smells like a library.", comment(newest));
        assertEquals("24F Old Tan: Floor 24: E-books fit in a pocket.", comment(row(list, 7)));
        assertEquals(25, page.firstIndex);
        assertEquals(6, page.lastIndex);
        assertTrue(page.hasMore());

        // the list scrolled to its end (as the list view reports it) asks for the floors below the last one shown
        int rows = list.getAdapter().getCount();
        list.onScroll(list, rows - 5, 5, rows);
        AppFlow.waitFor(() -> page.getCardList().size() == 1 + 5 + 25);
        assertEquals(1, page.lastIndex);
        assertEquals("1F Mei", floorOf(page.getCardList().get(page.getCardList().size() - 1)));
    }

    private static View row(XListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A comment row: floor, writer and text. */
    private static String comment(View row) {
        return text(row, R.id.tv_floor) + " " + text(row, R.id.tv_title) + ": " + text(row, R.id.tv_content1);
    }

    private static String floorOf(Object card) {
        TopicVoteCommentCard comment = (TopicVoteCommentCard) card;
        return comment.getItemIndex() + "F " + comment.getCommentData().getUser().getNickname();
    }
}
