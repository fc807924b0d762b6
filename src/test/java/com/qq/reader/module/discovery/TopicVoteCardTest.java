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
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A vote card of the discovery feed: a signed-in reader votes for one side; the card then shows
 * both sides' counts with the vote counted, and neither side can be voted for again; a second vote
 * is refused as one already cast.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicVoteCardTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void votingCountsTheVoteAndClosesTheCard() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        assertTrue(adapter.getCard(1) instanceof TopicVotePkCard);
        View row = adapter.getView(1, null, list);
        TextView support = row.findViewById(R.id.support_btn);
        assertEquals("Vote", support.getText().toString());

        support.performClick();
        AppFlow.waitFor(() -> "Voted".equals(support.getText().toString()));
        assertEquals("41 votes", ((TextView) row.findViewById(R.id.support_number)).getText().toString());
        assertEquals("60 votes", ((TextView) row.findViewById(R.id.oppose_number)).getText().toString());
        assertFalse(support.isEnabled());
        assertFalse(row.findViewById(R.id.oppose_btn).isEnabled());

        // a second vote, from the feed as the next main screen shows it: the server says the user voted already
        MainActivity again = AppFlow.openMain();
        ListView feed = AppFlow.discoveryFeed(again);
        View card = ((DiscoveryFragment) again.getCurrentFragment()).adapter.getView(1, null, feed);
        TextView oppose = card.findViewById(R.id.oppose_btn);
        // (the feed's own fetch may toast its new posts after the refusal: the refusal need not be the latest toast)
        String refused = again.getString(R.string.topic_voted);
        assertFalse(ShadowToast.showedToast(refused));
        oppose.performClick();
        AppFlow.waitFor(() -> ShadowToast.showedToast(refused));
    }
}
