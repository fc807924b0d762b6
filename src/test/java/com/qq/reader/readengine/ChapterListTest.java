package com.qq.reader.readengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.ChapterViewActivity;
import com.qq.reader.module.bookchapter.BookmarkAdapter;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.model.BookTxt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ChapterListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private static ChapterViewActivity openList(File book) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChapterViewActivity.class);
        intent.putExtra("resultBook", new ChapterViewActivity.TabViewBookInfo(0, 0L, book.getPath(), "book", 4, 1, false));
        intent.putExtra("resultMarkP", 0L);
        ChapterViewActivity list = Robolectric.buildActivity(ChapterViewActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        AppFlow.waitFor(() -> list.findViewById(R.id.online_chapter_list) != null);
        return list;
    }

    /** The chapter list of a TXT book shows its chapters; choosing one returns its place. */
    @Test
    public void listsChaptersAndJumps() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        ChapterViewActivity list = openList(file);
        list.findViewById(R.id.chapter_tab).performClick();
        ListView chapters = list.findViewById(R.id.online_chapter_list);
        AppFlow.waitFor(() -> adapter(chapters).getCount() == 3);
        Mark second = (Mark) adapter(chapters).getItem(1);
        assertEquals("第二章 路上", second.getDescriptionStr());

        chapters.performItemClick(chapters, 1, 1);
        ShadowActivity shadow = shadowOf(list);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        long place = shadow.getResultIntent().getLongExtra("resultBookmark", -1);
        String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertEquals(text.indexOf("第二章 路上"), new String(text.getBytes(StandardCharsets.UTF_8), 0, (int) place,
                StandardCharsets.UTF_8).length());
    }

    /** A bookmark set on a page is listed, jumps back to its page and can be deleted. */
    @Test
    public void bookmarksListJumpAndDelete() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderPageSwither pages = ReaderTestBooks.open(reader,
                new BookFileAccessParser(new BookTxt("book", file.getPath(), "", 4, "book", 0L)));
        pages.nextPage();
        UserMark mark = (UserMark) pages.getBookCore().getMark(21);
        assertTrue(MarkDbHandler.getInstance().addUserMark(mark));
        assertTrue(MarkDbHandler.getInstance().isUserMarkExist(mark));

        ChapterViewActivity list = openList(file);
        list.findViewById(R.id.bookmark).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView marks = findList(list, BookmarkAdapter.class);
        assertEquals(1, adapter(marks).getCount());
        markView(marks).performClick();
        assertEquals(mark.getStartPoint(), shadowOf(list).getResultIntent().getLongExtra("resultBookmark", -1));

        ChapterViewActivity again = openList(file);
        again.findViewById(R.id.bookmark).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView marks2 = findList(again, BookmarkAdapter.class);
        markView(marks2).performLongClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = findListIn(menu.getWindow().getDecorView(), android.widget.Adapter.class);
        items.performItemClick(items, 1, 1);
        assertEquals(0, MarkDbHandler.getInstance().getBookmarks(0L, file.getPath()).size());
    }

    /** The first bookmark of the list's first row (a row holds one chapter's bookmarks). */
    private static android.view.View markView(ListView list) {
        android.view.ViewGroup row = (android.view.ViewGroup) adapter(list).getView(0, null, list);
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).hasOnClickListeners()) return row.getChildAt(i);
        }
        throw new AssertionError("no bookmark in the row");
    }

    private static android.widget.Adapter adapter(ListView list) {
        android.widget.Adapter a = list.getAdapter();
        return a instanceof android.widget.HeaderViewListAdapter ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static ListView findList(Activity a, Class<?> adapterType) {
        return findListIn(a.findViewById(R.id.linear), adapterType);
    }

    private static ListView findListIn(android.view.View v, Class<?> adapterType) {
        if (v instanceof ListView && adapterType.isInstance(adapter((ListView) v))) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView l = findListIn(g.getChildAt(i), adapterType);
                if (l != null) return l;
            }
        }
        return null;
    }
}
