package com.qq.reader.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.discovery.card.DiscoveryBookCommentCard;
import com.qq.reader.module.discovery.card.DiscoveryFriendCard;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discovery tab: tapping it on the main screen shows the feed's cards from the server (a
 * review, a two-sided vote, a friend card) under the entry card with the server's activities.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTabTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void discoveryTabShowsTheFeedCards() {
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        View page = main.getCurrentFragment().getView();

        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        // (a feed cached by an earlier test of this run comes first, the same cards)
        assertTrue(adapter.getCount() >= 3);
        assertTrue(adapter.getCard(0) instanceof DiscoveryBookCommentCard);
        assertTrue(adapter.getCard(1) instanceof TopicVotePkCard);
        assertTrue(adapter.getCard(2) instanceof DiscoveryFriendCard);
        // the review card's row shows the review
        View row = adapter.getView(0, null, list);
        assertEquals("A slow start, then I could not stop",
                ((android.widget.TextView) row.findViewById(R.id.view_book_comment_body1).findViewById(R.id.tv_comment_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.loading_layout).getVisibility());
        // the entry card lists the server's current activities
        android.view.ViewGroup activities = page.findViewById(R.id.find_homepage_item_activity_container);
        // (with the feed from the cache the rows come at once; the activities follow from the server)
        AppFlow.waitFor(() -> activities.getChildCount() > 0);
        assertEquals("Reading week: a free book a day",
                ((android.widget.TextView) activities.getChildAt(0).findViewById(R.id.discovery_activity_item_title)).getText().toString());
    }
}
