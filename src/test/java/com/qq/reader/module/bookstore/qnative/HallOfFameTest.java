/*
 * Dispatches two hall-of-fame links as VIEW intents from the main screen and checks the header
 * title of the HallOfFameActivity each one opens. authors() looks through the screen's
 * HallOfFameFragment views for ListViews and reads the tv_title of each data row, leaving out
 * header and footer rows. It returns null until some list has a row, so AppFlow.waitFor can poll
 * it. collect() walks the view tree depth-first to gather those lists.
 */
package com.qq.reader.module.bookstore.qnative;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.HallOfFameActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.dispatch.DispatchCenter;
import com.qq.reader.module.bookstore.qnative.fragment.HallOfFameFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The hall of fame from a pushed link: the list's name as title, the authors of the hall of fame. */
@RunWith(RobolectricTestRunner.class)
public class HallOfFameTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void hallOfFameLinkShowsItsNameAndTheAuthors() {
        MainActivity main = AppFlow.openMain();
        DispatchCenter.dispatchDirect(main, new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidqqreader50://nativepage/HallOfFameDetail?name=Great%20writers")));
        HallOfFameActivity fame = AppFlow.next(main, HallOfFameActivity.class);
        // The header is checked only after the full author list has appeared, so the screen has
        // its data by then.
        AppFlow.waitFor(() -> "[林远, 苏禾, 韩墨, 苏婉, 顾风]".equals(String.valueOf(authors(fame))));
        assertEquals("Great writers", ((TextView) fame.findViewById(R.id.profile_header_title)).getText().toString());
    }

    @Test
    public void hallOfFameLinkWithoutNameShowsItsOwnTitle() {
        MainActivity main = AppFlow.openMain();
        DispatchCenter.dispatchDirect(main, new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidqqreader50://nativepage/HallOfFame?currentItem=3")));
        HallOfFameActivity fame = AppFlow.next(main, HallOfFameActivity.class);
        // Any non-null list is enough here, because only the title is checked.
        AppFlow.waitFor(() -> authors(fame) != null);
        assertEquals("Hall of fame", ((TextView) fame.findViewById(R.id.profile_header_title)).getText().toString());
    }

    /** The author names of the hall of fame list, or null while it has none. */
    private static List<String> authors(HallOfFameActivity fame) {
        for (Fragment fragment : fame.getSupportFragmentManager().getFragments()) {
            // Skips fragments of other types, and any HallOfFameFragment whose view is not created
            // yet and so returns null from getView().
            if (!(fragment instanceof HallOfFameFragment) || fragment.getView() == null) {
                continue;
            }
            List<ListView> lists = new ArrayList<>();
            collect(fragment.getView(), lists);
            for (ListView list : lists) {
                ListAdapter rows = list.getAdapter();
                List<String> names = new ArrayList<>();
                // Data rows run from the header count up to the count minus the footers; with 1
                // header, 5 authors and 1 footer the adapter counts 7 and i goes from 1 to 5. A
                // null adapter ends the loop before its first pass.
                for (int i = list.getHeaderViewsCount(); rows != null && i < rows.getCount() - list.getFooterViewsCount(); i++) {
                    // The adapter is asked for a row with no recycled view, so the text can be
                    // read without the row being on screen.
                    names.add(((TextView) rows.getView(i, null, list).findViewById(R.id.tv_title)).getText().toString());
                }
                // The first list with data rows wins, and lists with none are passed over.
                if (!names.isEmpty()) {
                    return names;
                }
            }
        }
        // Returns null rather than an empty list to mean nothing has loaded yet, which the waitFor
        // conditions of both tests rely on.
        return null;
    }

    private static void collect(View view, List<ListView> out) {
        // A ListView is taken as a whole without looking inside it, and any other ViewGroup is
        // searched child by child.
        if (view instanceof ListView) {
            out.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
