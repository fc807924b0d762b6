/*
 * Tests of a signed-in user's cloud shelf against the stand-alone reader server. The server is
 * kept in a static field so batchDeletes can read the requests it recorded. Each test starts with
 * the shelf cleared and the user signed in, and signs out afterwards so the session does not carry
 * into other tests. One test opens the cloud list from the shelf menu and adds one book. The other
 * waits for the shelf's sync to take the cloud's position, then deletes the book and waits for the
 * delete to reach the cloud.
 */
package com.qq.reader.module.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.cservice.cloud.big.CloudBookListActivity;
import com.qq.reader.module.discovery.SignedIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ReaderServer;

/** The cloud shelf of a signed-in user: its books listed from the server, one added; the shelf synced with it. */
@RunWith(RobolectricTestRunner.class)
public class CloudShelfTest {

    /**
     * Kept so the tests can inspect what the app sent.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppFlow.server();
    }

    @Before
    public void signedInWithAnEmptyShelf() throws Exception {
        ShelfFlow.clearShelf();
        // Signing in happens after the shelf is cleared, so the sync that follows starts from an
        // empty shelf.
        SignedIn.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void signOut() {
        SignedIn.signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudListShowsTheServersBooksAndAddsOneToTheShelf() throws Exception {
        MainActivity main = AppFlow.openMain();

        // Menu entry 1, then dialog item 0, leads to the cloud book list.
        ShelfFlow.chooseMenu(main, 1);
        ShelfFlow.chooseItem(ShelfFlow.latestAlert(), 0);
        CloudBookListActivity cloud = AppFlow.next(main, CloudBookListActivity.class);
        ListView list = cloud.findViewById(R.id.cloud_list);
        // The names arrive from the server asynchronously, so the test waits for them.
        AppFlow.waitFor(() -> names(list).contains("星炉"));
        assertTrue(names(list).contains("盐道"));

        int row = names(list).indexOf("星炉");
        // populateItems lays out the rows so that getChildAt can reach the chosen row's add
        // button.
        shadowOf(list).populateItems();
        list.getChildAt(row).findViewById(R.id.add_layout).performClick();

        Mark added = MarkDbHandler.getInstance().getMark("1003", true);
        // The added mark takes chapter 2 and start point 36 from the cloud's record of that book,
        // not a fresh start.
        assertEquals(2, added.getCurChapterId());
        assertEquals(36, added.getStartPoint());
        // Only the tapped book is added; its neighbour 盐道 stays off the shelf.
        assertNull(MarkDbHandler.getInstance().getMark("1004", true));
    }

    @Test
    public void shelfTakesTheCloudsPositionAndItsRemovalReachesTheCloud() throws Exception {
        ShelfFlow.putOnShelf(1002, "星海长歌", 0);
        MainActivity main = AppFlow.openMain();

        // the cloud holds a newer position of the book: the shelf's sync takes it
        AppFlow.waitFor(() -> MarkDbHandler.getInstance().getMark("1002", true).getCurChapterId() == 2);

        ListView list = ShelfFlow.shelfList(main);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShelfFlow.chooseItem(ShelfFlow.latestAlert(), 1);
        ShelfFlow.latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The delete must reach the server as a batdel commit, and the row removal is checked only
        // after that.
        AppFlow.waitFor(() -> batchDeletes().contains(1002L));
        AppFlow.waitFor(() -> ShelfFlow.titles(main).isEmpty());
    }

    private static List<String> names(ListView list) {
        // The list wraps its adapter with headers or footers, so names are read from the wrapped
        // adapter to leave those rows out.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
            names.add(((Mark) adapter.getWrappedAdapter().getItem(i)).getBookShortName());
        }
        return names;
    }

    /** The book ids of the batch deletes the app committed to the cloud shelf. */
    private static List<Long> batchDeletes() {
        List<Long> ids = new ArrayList<>();
        // Every recorded request is scanned, so deletes from any earlier commit in the test count
        // too.
        for (ReaderServer.Request request : server.requests()) {
            if (!"/cloud/commit".equals(request.path)) {
                continue;
            }
            try {
                org.json.JSONArray actions = new JSONObject(request.bodyText()).getJSONArray("actions");
                for (int i = 0; i < actions.length(); i++) {
                    // optString yields an empty string for an action without a name, so such
                    // entries are skipped without an exception.
                    if ("batdel".equals(actions.getJSONObject(i).optString("action"))) {
                        org.json.JSONArray bids = actions.getJSONObject(i).getJSONArray("bids");
                        for (int j = 0; j < bids.length(); j++) {
                            // For example, a body of
                            // {"actions":[{"action":"batdel","bids":[1002]}]} adds 1002.
                            ids.add(bids.getLong(j));
                        }
                    }
                }
            } catch (org.json.JSONException e) {
                // A commit body that is not valid JSON fails the test instead of being ignored.
                throw new AssertionError(e);
            }
        }
        return ids;
    }
}
