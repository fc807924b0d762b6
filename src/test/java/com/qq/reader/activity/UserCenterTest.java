/*
 * Drives the app from the discovery feed to a commenter's user center and checks what that center
 * shows. The test opens the main screen, taps the vote title in the feed's second row, waits for
 * the comment page's fragment and list, then taps a comment row's title to open the user center.
 * Once the center's list fragment holds a page with cards, it checks the page model's header
 * fields, the header view, the single shelf card of three books, and that the header's back button
 * finishes the screen.
 */
package com.qq.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.module.bookstore.qnative.activity.NativeBookStoreTwoLevelActivity;
import com.qq.reader.module.bookstore.qnative.card.impl.DetailListBookCard_3;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.impl.ProfilePage;
import com.qq.reader.view.pullupdownlist.XListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A commenter's name on a topic vote's comment page opens the commenter's user center, which shows
 * the user's page from the server: the header takes their name, the list their shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void commenterNameOpensTheirUserCenter() {
        MainActivity main = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(main);
        // Index 1 plus the header count picks the second data row; getView with a null convertView
        // builds a fresh row view, and the click goes to that row's vote title.
        feed.getAdapter().getView(1 + feed.getHeaderViewsCount(), null, feed).findViewById(R.id.vote_title).performClick();
        NativeBookStoreTwoLevelActivity comments = AppFlow.next(main, NativeBookStoreTwoLevelActivity.class);
        // The fragment and its view come only after the activity starts up, so reading the view
        // before this wait could hit null.
        AppFlow.waitFor(() -> comments.getCurrentFragment() != null && comments.getCurrentFragment().getView() != null);
        XListView list = (XListView) comments.getCurrentFragment().getView().findViewById(R.id.list_layout);
        // More than two entries must be present before row 1 past the headers can be built below.
        AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // the first hot comment is Mei's (user 700)
        list.getAdapter().getView(1 + list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_title).performClick();

        UserCenterNewActivity center = AppFlow.next(comments, UserCenterNewActivity.class);
        BaseListFragment tab = (BaseListFragment) center.getCurrentFragment();
        // The page fills only after the server answers; waiting for a non-empty card list keeps
        // the casts and the index 0 read below from failing.
        AppFlow.waitFor(() -> tab.page != null && !tab.page.getCardList().isEmpty());
        ProfilePage page = (ProfilePage) tab.page;
        assertEquals("Mei", page.headerTitle);
        assertTrue(page.avatarUrl.endsWith("/discovery/avatar.png"));
        assertEquals("Mei", ((TextView) center.findViewById(R.id.profile_header_title)).getText().toString());
        DetailListBookCard_3 shelf = (DetailListBookCard_3) page.getCardList().get(0);
        assertEquals("On Mei's shelf", shelf.mShowTitle);
        assertEquals(3, shelf.getItemList().size());
        // Together with the cast of card 0, this holds the page to exactly the one shelf card.
        assertEquals(1, page.getCardList().size());
        // the header's back shows, and a tap at its centre closes the screen
        AppFlow.tap(center.findViewById(R.id.profile_header_left_button));
        assertTrue(center.isFinishing());
    }
}
