package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.fragment.ReplyPageFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.TopicVotePage;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.module.discovery.card.TopicVoteCommentCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.view.pullupdownlist.XListView;

import java.util.function.Predicate;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * A topic vote's comment page, opened from the vote card of the discovery feed: the vote, its hot
 * comments, then the newest floors; the reader's scroll to the end brings the older floors. Signed in,
 * the card's comment line opens it with the reply box, whose comment, and a reply to a comment, show
 * in the list; a like on a comment counts once.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicVoteCommentsTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * The three-option vote's line opens its comments with the reply box: an empty text is refused as
     * the server answers it; a comment sent shows in the list, a tap on it opens the box for a reply,
     * which shows too; both show again when the comments open anew.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCommentAndAReplyWrittenInTheReplyBoxShowInTheList() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(main);
        AppFlow.tap(shown(feed, row -> row.findViewById(R.id.topicvote_pk_select_card_item_layout_2) != null, R.id.tv_add_comment));
        XListView list = commentsList(AppFlow.next(main, NativeBookStoreTwoLevelActivity.class));
        EditText box = list.getRootView().findViewById(R.id.reply_edit);
        assertEquals("Write a comment", box.getHint().toString());
        AppFlow.tap(list.getRootView().findViewById(R.id.reply_send));
        AppFlow.waitFor(() -> "The reply could not be posted".equals(ShadowToast.getTextOfLatestToast()));

        box.setText("Poetry on the bus");
        AppFlow.tap(list.getRootView().findViewById(R.id.reply_send));
        AppFlow.waitFor(() -> "Comment posted".equals(ShadowToast.getTextOfLatestToast()));
        View mine = shown(list, row -> "Poetry on the bus".equals(text(row, R.id.tv_content1)), R.id.comment_middle_layout);
        assertTrue(text(mine, R.id.tv_title), text(mine, R.id.tv_title).startsWith("Reader "));
        AppFlow.tap(mine.findViewById(R.id.tv_content1));
        String me = box.getHint().toString().replace("Reply to ", "");
        assertTrue(me, me.startsWith("Reader "));
        box.setText("And novels at home");
        AppFlow.tap(list.getRootView().findViewById(R.id.reply_send));
        AppFlow.waitFor(() -> "Reply posted".equals(ShadowToast.getTextOfLatestToast()));
        String reply = "回复" + me + ":And novels at home";
        shown(list, row -> reply.equals(text(row, R.id.tv_content1)), R.id.tv_content1);

        AppFlow.tap(shown(feed, row -> row.findViewById(R.id.topicvote_pk_select_card_item_layout_2) != null, R.id.vote_title));
        XListView again = commentsList(AppFlow.next(main, NativeBookStoreTwoLevelActivity.class));
        shown(again, row -> "Poetry on the bus".equals(text(row, R.id.tv_content1)), R.id.tv_content1);
        shown(again, row -> reply.equals(text(row, R.id.tv_content1)), R.id.tv_content1);
    }

    /** Signed in, a like on a comment counts it and marks it; a second tap on it sends nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLikeOnACommentCountsOnce() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        AppFlow.tap(shown(AppFlow.discoveryFeed(main), row -> row.findViewById(R.id.oppose_btn) != null, R.id.vote_title));
        XListView list = commentsList(AppFlow.next(main, NativeBookStoreTwoLevelActivity.class));
        View comment = shown(list, row -> row.findViewById(R.id.praise_layout) != null, R.id.comment_middle_layout);
        TextView count = comment.findViewById(R.id.tv_content3);
        int likes = Integer.parseInt(count.getText().toString().trim());
        AppFlow.tap(comment.findViewById(R.id.praise_layout));
        AppFlow.waitFor(() -> count.getText().toString().trim().equals(String.valueOf(likes + 1)));
        assertEquals(R.drawable.icon_comment_like_pressed,
                shadowOf(((ImageView) comment.findViewById(R.id.img_praise)).getDrawable()).getCreatedFromResId());

        int before = AppFlow.server().requests().size();
        AppFlow.tap(comment.findViewById(R.id.praise_layout));
        assertEquals(String.valueOf(likes + 1), count.getText().toString().trim());
        assertTrue(AppFlow.server().requests().stream().skip(before).noneMatch(r -> r.path.endsWith("/comment/agreereply")));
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

    /** A comment row the list hands from one comment to another shows the latter after the cards draw again. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReusedCommentRowKeepsItsNewCommentWhenTheCardsDrawAgain() {
        MainActivity main = AppFlow.openMain();
        AppFlow.tap(shown(AppFlow.discoveryFeed(main), row -> row.findViewById(R.id.oppose_btn) != null, R.id.vote_title));
        NativeBookStoreTwoLevelActivity screen = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        XListView list = commentsList(screen);
        String upper = comment(row(list, 7));
        assertTrue(upper, !upper.equals(comment(row(list, 9))));
        // scrolling back up, the list gives the row of the lower comment to the upper one
        View reused = row(list, 9);
        list.getAdapter().getView(7 + list.getHeaderViewsCount(), reused, list);
        ((ReplyPageFragment) screen.getCurrentFragment()).page.refreshCards();
        assertEquals(upper, comment(reused));
    }

    /** The comments page's list, once it shows the page's rows. */
    private static XListView commentsList(NativeBookStoreTwoLevelActivity screen) {
        AppFlow.waitFor(() -> screen.getCurrentFragment() instanceof ReplyPageFragment
                && screen.getCurrentFragment().getView() != null);
        XListView list = screen.getCurrentFragment().getView().findViewById(R.id.list_layout);
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1 && list.getChildCount() > 1);
        return list;
    }

    /** The view of the id in the first row shown for which the test holds, once it shows whole. */
    private static View shown(ListView list, Predicate<View> which, int id) {
        return AppFlow.shownRow(list, which, id).findViewById(id);
    }

    private static View row(XListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view == null ? "" : view.getText().toString();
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
