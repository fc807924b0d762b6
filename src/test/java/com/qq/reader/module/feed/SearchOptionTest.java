package com.qq.reader.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.feed.activity.FeedSearchOptionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The search option screen, opened by its route with an option file of the server: it shows the
 * file's groups and options with the given choice made; choosing an option changes the screen's
 * result, a group that is full takes no more, and a one-choice group's new choice replaces the old.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchOptionTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void optionsOfTheServerFileAreShownAndChosen() {
        MainActivity main = AppFlow.openMain();
        Uri server = Uri.parse(ServerUrls.SERVER_URL);
        String file = server.getScheme() + "://" + server.getHost() + "/discovery/search_option.json";
        ARouter.getInstance().build("/bookStore/searchOption")
                .withString("data", "{\"name\":\"Filter\",\"file_name\":\"" + file + "\"}")
                .withString("options", "category=11")
                .navigation(main);
        FeedSearchOptionActivity screen = AppFlow.next(main, FeedSearchOptionActivity.class);
        AppFlow.waitFor(() -> screen.getOptionFragment() != null && screen.getOptionFragment().getView() != null);
        GridView grid = screen.getOptionFragment().getView().findViewById(R.id.gridview);
        assertEquals("Filter", ((TextView) screen.findViewById(R.id.profile_header_title)).getText().toString());
        assertEquals("[Category], Romance+, Fantasy, History, Mystery, [State], Ongoing, Finished", describe(grid));

        cell(grid, "Fantasy").performClick();
        assertEquals("[Category], Romance+, Fantasy+, History, Mystery, [State], Ongoing, Finished", describe(grid));
        assertEquals("category=11,12&finished=-1", sorted(shadowOf(screen).getResultIntent().getStringExtra("options")));
        // Category takes two: a third is refused
        cell(grid, "History").performClick();
        cell(grid, "Finished").performClick();
        assertEquals("[Category], Romance+, Fantasy+, History, Mystery, [State], Ongoing, Finished+", describe(grid));
        assertEquals("category=11,12&finished=1", sorted(shadowOf(screen).getResultIntent().getStringExtra("options")));
        // State takes one: another choice replaces it
        cell(grid, "Ongoing").performClick();
        assertEquals("category=11,12&finished=0", sorted(shadowOf(screen).getResultIntent().getStringExtra("options")));
        assertTrue(describe(grid).endsWith("[State], Ongoing+, Finished"));
    }

    /** The grid's headers in brackets and its options, chosen ones marked +. */
    private static String describe(GridView grid) {
        ListAdapter adapter = grid.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, grid);
            CheckBox box = v.findViewById(R.id.cb_select);
            TextView header = v.findViewById(R.id.tv_header_text);
            if (box != null) {
                out.add(box.getText() + (box.isChecked() ? "+" : ""));
            } else if (header != null) {
                out.add("[" + header.getText() + "]");
            }
        }
        return String.join(", ", out);
    }

    private static View cell(GridView grid, String name) {
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View v = adapter.getView(i, null, grid);
            CheckBox box = v.findViewById(R.id.cb_select);
            if (box != null && name.contentEquals(box.getText())) {
                return v;
            }
        }
        throw new AssertionError("no option " + name);
    }

    /** The query string with its groups in name order (the fragment writes them in map order). */
    private static String sorted(String query) {
        String[] parts = query.split("&");
        java.util.Arrays.sort(parts);
        return String.join("&", parts);
    }
}
