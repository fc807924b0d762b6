/*
 * Walks the reading-gene edit flow end to end against the test server. A deep link opens the gene
 * page, and Edit opens the preference grid, whose tag states are read back as a single string. Two
 * tags are toggled and saved; the test checks the result code and the tag parameter sent to the
 * server. It then reopens the editor to see the saved choice. Sign-in is undone in a finally
 * block, so a failure does not leave the next test signed in.
 */
package com.qq.reader.mygene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.dispatch.DispatchCenter;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.mygene.activity.MyFeedPreferenceActivity;
import com.qq.reader.mygene.activity.MyReadingGeneActivity;
import com.qq.reader.res.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import standin.ReaderServer;

/**
 * The reading gene's edit screen (the feed preference), opened from the reading gene page: it
 * shows the server's tags with the reader's gene tags chosen; a changed choice, saved, goes to the
 * server and is what the screen shows when it is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPreferenceTest {
    /**
     * Kept so reported() can scan the requests the app sent.
     */
    private static ReaderServer server;

    @BeforeClass
    public static void startServer() {
        server = AppFlow.server();
    }

    @Test
    public void preferenceIsShownChangedAndKept() {
        MainActivity main = AppFlow.openMain();
        // Sign-in happens after the main screen exists, and uses that screen as its context.
        SignedIn.signIn(main);
        try {
            // The deep link is handed straight to the dispatcher, which starts the gene page from
            // the main screen.
            DispatchCenter.dispatchDirect(main, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("androidqqreader50://nativepage/ReadGene")));
            MyReadingGeneActivity gene = AppFlow.next(main, MyReadingGeneActivity.class);
            // the page shows the reader's gene (their latest reading) before Edit is tapped
            ViewGroup actions = gene.findViewById(R.id.action_container);
            // Buttons appearing in the action container show that the gene has loaded. Edit is
            // only tapped after that.
            AppFlow.waitFor(() -> actions.getChildCount() > 0);

            MyFeedPreferenceActivity edit = openEdit(gene);
            GridView grid = edit.findViewById(R.id.prefrerencegrid);
            // Before any change, Fantasy and History are the chosen tags.
            AppFlow.waitFor(() -> describe(grid).equals("Fantasy+, Martial arts, Sci-fi, Romance, Palace, Campus, History+, Mystery"));

            // Each click toggles a tag: Fantasy goes off and Romance comes on, so History and
            // Romance stay chosen.
            cell(grid, "Fantasy").performClick();
            cell(grid, "Romance").performClick();
            edit.findViewById(R.id.btn_save).performClick();
            // Saving closes the editor with RESULT_OK.
            assertTrue(edit.isFinishing());
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
            // The save reaches the server asynchronously, so the test polls until a matching
            // request has arrived.
            AppFlow.waitFor(() -> reported() != null);
            assertEquals("201,301", reported());

            // Reopened from the same gene page, the editor must show the saved choice rather than
            // the starting one.
            MyFeedPreferenceActivity again = openEdit(gene);
            GridView grid2 = again.findViewById(R.id.prefrerencegrid);
            AppFlow.waitFor(() -> describe(grid2).equals("Fantasy, Martial arts, Sci-fi, Romance+, Palace, Campus, History+, Mystery"));
        } finally {
            SignedIn.signOut(main);
        }
    }

    private static MyFeedPreferenceActivity openEdit(MyReadingGeneActivity gene) {
        gene.findViewById(R.id.btn_modify_my_gene).performClick();
        return AppFlow.next(gene, MyFeedPreferenceActivity.class);
    }

    /** The tags the app reported last. */
    private static String reported() {
        // Null until a matching request exists, which is what the wait above polls on.
        String prefer = null;
        for (ReaderServer.Request request : server.requests()) {
            if (request.path.equals("/v8/reportusertag")) {
                // Later matches overwrite earlier ones, so the most recent report wins.
                prefer = request.param("prefer");
            }
        }
        return prefer;
    }

    /** The grid's tags, chosen ones marked +. */
    private static String describe(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> out = new ArrayList<>();
        // A null adapter gives an empty string rather than an exception, so waitFor keeps polling
        // until the grid is filled.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // A fresh view is built for each position (no view to reuse), so every tag is read,
            // not only the rows on screen.
            CheckBox box = adapter.getView(i, null, grid).findViewById(R.id.cb_select);
            if (box != null) {
                // For example, a checked "Fantasy" box gives "Fantasy+", and an unchecked one
                // gives "Fantasy".
                out.add(box.getText() + (box.isChecked() ? "+" : ""));
            }
        }
        return String.join(", ", out);
    }

    private static View cell(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, grid);
            CheckBox box = v.findViewById(R.id.cb_select);
            // The tag name must match the box text exactly.
            if (box != null && name.contentEquals(box.getText())) {
                return v;
            }
        }
        // A missing tag fails the test and names the tag.
        throw new AssertionError("no tag " + name);
    }
}
