package com.qq.reader.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.module.discovery.card.DiscoveryBookCommentCard;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A review card of the discovery feed: a signed-in reader likes the review, the count goes up at
 * once and stays after the server's answer; a second tap only says it is liked already.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewLikeTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aReviewIsLikedOnce() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        assertTrue(adapter.getCard(0) instanceof DiscoveryBookCommentCard);
        View row = adapter.getView(0, null, list);
        TextView likes = row.findViewById(R.id.tv_count_agree);
        assertEquals("12", likes.getText().toString());

        int before = AppFlow.server().requests().size();
        likes.performClick();
        assertEquals("13", likes.getText().toString());
        AppFlow.waitFor(() -> AppFlow.server().requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("/comment/agree")));
        // the answer is handled on the app's thread: a failure would take the like back
        long answered = System.currentTimeMillis() + 1000;
        AppFlow.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals("13", likes.getText().toString());

        likes.performClick();
        assertEquals("You already liked this", ShadowToast.getTextOfLatestToast());
        assertEquals("13", likes.getText().toString());
    }
}
