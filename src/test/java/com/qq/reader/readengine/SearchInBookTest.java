package com.qq.reader.readengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.qq.reader.AppFlow;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.search.TextSearcher;
import com.qq.reader.view.SearchDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SearchInBookTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @After
    public void tearDown() {
        TextSearcher.clearInstance();
    }

    /** The search dialog finds a word in a TXT book, and a tap on a place found jumps the page there. */
    @Test
    public void findsAWordAndJumpsToIt() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookFileAccessParser parser = new BookFileAccessParser(new BookTxt("book", file.getPath(), "", 4, "book", 0L));
        ReaderPageSwither pages = ReaderTestBooks.open(activity, parser);
        assertFalse(ReaderTestBooks.page(pages).contains("Chapter 3 paragraph 17:"));

        SearchDialog search = new SearchDialog(activity);
        search.setBookContainer(parser);
        // as the reader does for a local book: the place found is a byte offset in the file
        search.setOnResultClickListener(result -> {
            ChapterMarkInfo place = new ChapterMarkInfo();
            place.setPoint(result.getStartPos());
            try {
                pages.getBookCore().gotoMark(place, false, true, false);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            search.cancel();
        });
        search.show();
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        find(root, EditText.class).setText("Chapter 3 paragraph 17:");
        find(root, Button.class).performClick();
        ListView places = find(root, ListView.class);
        AppFlow.waitFor(() -> places.getCount() > 0);

        assertEquals(1, places.getCount());
        assertTrue(String.valueOf(places.getItemAtPosition(0)), String.valueOf(places.getItemAtPosition(0)).contains("paragraph 17"));
        places.performItemClick(places, 0, 0);
        pages.refreshPages();
        String page = ReaderTestBooks.page(pages);
        assertTrue(page, page.contains("Chapter 3 paragraph 17:"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
