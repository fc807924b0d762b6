package com.qq.reader.module.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.NativeBookStoreOfficialActivity;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.discovery.card.TopicVotePkCard;
import com.qq.reader.module.discovery.list.DiscoveryAdapter;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A vote card of the discovery feed: its buttons show their words on their fill; a signed-in reader
 * taps one side's; the card then shows both sides' counts with the vote counted, and neither side can
 * be voted for again, on the next main screen's feed too. The vote of three options (the multi-option
 * card) signs a signed-out reader in at the tap on an option, then counts it; the official account's
 * page then shows it counted and voted.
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void votingCountsTheVoteAndClosesTheCard() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        DiscoveryAdapter adapter = ((DiscoveryFragment) main.getCurrentFragment()).adapter;
        assertTrue(adapter.getCard(1) instanceof TopicVotePkCard);
        View row = shownRow(list, R.id.support_btn);
        TextView support = row.findViewById(R.id.support_btn);
        assertEquals("Vote", support.getText().toString());
        // before voting the button's word shows on its fill, as the user sees them
        assertReadsOnScreen(support);

        AppFlow.tap(support);
        AppFlow.waitFor(() -> "Voted".equals(support.getText().toString()));
        assertEquals("41 votes", ((TextView) row.findViewById(R.id.support_number)).getText().toString());
        assertEquals("60 votes", ((TextView) row.findViewById(R.id.oppose_number)).getText().toString());
        assertFalse(support.isEnabled());
        assertFalse(row.findViewById(R.id.oppose_btn).isEnabled());
        assertReadsOnScreen(support);

        // the next main screen's feed shows the vote cast: a finger's tap on the other side casts no second one
        MainActivity again = AppFlow.openMain();
        View card = shownRow(AppFlow.discoveryFeed(again), R.id.oppose_btn);
        assertEquals("Voted", ((TextView) card.findViewById(R.id.support_btn)).getText().toString());
        assertFalse(card.findViewById(R.id.oppose_btn).isEnabled());
        int before = AppFlow.server().requests().size();
        AppFlow.tap(card.findViewById(R.id.oppose_btn));
        assertTrue(AppFlow.server().requests().stream().skip(before).noneMatch(r -> r.path.endsWith("/v8/topic/vote")));
    }

    /**
     * The vote with three options shows in the feed as the multi-option card; signed out, a finger's
     * tap on its third option's Vote signs in through the account app and votes: that option's count
     * shows one more than the server had, its button says Voted; the buttons' words read on their fills.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTapOnAnOptionOfTheThreeOptionVoteSignsInAndCountsIt() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        MainActivity main = AppFlow.openMain();
        ListView list = AppFlow.discoveryFeed(main);
        View option = shownRow(list, R.id.topicvote_pk_select_card_item_layout_2).findViewById(R.id.topicvote_pk_select_card_item_layout_2);
        assertEquals("Poetry", ((TextView) option.findViewById(R.id.item_title)).getText().toString());
        TextView vote = option.findViewById(R.id.tv_support);
        assertEquals("Vote", vote.getText().toString());
        assertReadsOnScreen(vote);

        AppFlow.tap(vote);
        AppFlow.waitFor(() -> "Voted".equals(vote.getText().toString()));
        assertTrue(com.qq.reader.common.login.LoginManager.Companion.isLogin());
        // the card as the feed now shows it
        View card = shownRow(list, R.id.topicvote_pk_select_card_item_layout_2);
        View voted = card.findViewById(R.id.topicvote_pk_select_card_item_layout_2);
        assertEquals("11 votes", ((TextView) voted.findViewById(R.id.item_support_number)).getText().toString());
        TextView votedButton = voted.findViewById(R.id.tv_support);
        assertEquals("Voted", votedButton.getText().toString());
        assertReadsOnScreen(votedButton);
        // another option's button, as it shows once the vote is cast
        View other = card.findViewById(R.id.topicvote_pk_select_card_item_layout_0);
        TextView otherButton = other.findViewById(R.id.tv_support);
        assertEquals("Vote", otherButton.getText().toString());
        assertReadsOnScreen(otherButton);

        // the card's header opens the official account's page, which shows the vote as cast
        View header = card.findViewById(R.id.pk_card_initiator_layout_top);
        assertEquals("Reading Club", ((TextView) header.findViewById(R.id.tv_initiator_name)).getText().toString());
        AppFlow.tap(header);
        NativeBookStoreOfficialActivity official = AppFlow.next(main, NativeBookStoreOfficialActivity.class);
        ListView topics = ((BaseListFragment) official.getCurrentFragment()).getListView();
        AppFlow.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getCount() >= 3);
        View onPage = shownRow(topics, R.id.topicvote_pk_select_card_item_layout_2).findViewById(R.id.topicvote_pk_select_card_item_layout_2);
        assertEquals("11 votes", ((TextView) onPage.findViewById(R.id.item_support_number)).getText().toString());
        assertEquals("Voted", ((TextView) onPage.findViewById(R.id.tv_support)).getText().toString());
    }

    /** The feed's row with the view of the id, once a finger has dragged the feed up until the view shows whole. */
    private static View shownRow(ListView list, int id) {
        return AppFlow.shownRow(list, row -> true, id);
    }

    /** The button's word reads (4.5:1 at least) on what the screen draws beside it (its fill, or what lies behind). */
    private static void assertReadsOnScreen(TextView button) {
        View root = button.getRootView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        button.getLocationInWindow(at);
        double fill = luminance(screen.getPixel(at[0] + button.getHeight() / 4, at[1] + button.getHeight() / 2));
        double text = luminance(button.getCurrentTextColor());
        double contrast = (Math.max(fill, text) + 0.05) / (Math.min(fill, text) + 0.05);
        assertTrue(contrast + ":1", contrast >= 4.5);
    }

    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }
}
