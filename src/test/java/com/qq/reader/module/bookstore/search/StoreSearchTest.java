package com.qq.reader.module.bookstore.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.activity.NativeBookStoreFreeBookSearchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The free store's search (/bookStore/freeSearch, opened from the free zone's search action with
 * no keyword): the server's hot words before a search, its suggestions for what is typed, and the
 * results of the keyword with the free store's offer under them.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreSearchTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void freeSearchShowsHotWordsSuggestionsAndResults() {
        MainActivity main = AppFlow.openMain();
        // the extras QurlJumper.openSearchPage gives the search from the free zone
        Intent intent = new Intent(main, NativeBookStoreFreeBookSearchActivity.class)
                .putExtra("searchbackstate", 0);
        NativeBookStoreFreeBookSearchActivity search = Robolectric.buildActivity(
                NativeBookStoreFreeBookSearchActivity.class, intent).setup().get();

        ViewGroup hotWords = search.findViewById(R.id.search_hot_words);
        AppFlow.waitFor(() -> hotWords.getChildCount() > 0);
        assertEquals("river", ((TextView) hotWords.getChildAt(0)).getText().toString());

        DropDownEditText box = search.findViewById(R.id.search_box);
        ListView suggestions = search.findViewById(R.id.search_suggest_list);
        box.setText("rive");
        // the typed keyword first, then the catalog's titles that hold it
        AppFlow.waitFor(() -> suggestions.getAdapter() != null && suggestions.getAdapter().getCount() > 1);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("The River Clerk", ((AbsSearchWords) suggestions.getAdapter().getItem(1)).getKeyWord());

        // a tap on the hot word searches for it
        hotWords.getChildAt(0).performClick();
        ListView results = search.findViewById(R.id.search_result_list);
        AppFlow.waitFor(() -> search.findViewById(R.id.search_result_tip).getVisibility() == View.VISIBLE);
        assertEquals("river", box.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        assertTrue(results.getAdapter().getCount() > 0);
        assertEquals("1 / 1", ((TextView) search.findViewById(R.id.search_page_indicator)).getText().toString());
        assertEquals(search.getString(R.string.search_none_free),
                ((TextView) search.findViewById(R.id.search_result_action)).getText().toString());
    }
}
