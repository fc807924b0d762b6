package com.qq.reader.readengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.model.BookTxt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TxtReadingTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** A local TXT book opens on its first page, and pages turn forward and back. */
    @Test
    public void opensTxtAndTurnsPages() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookTxt book = new BookTxt("book", file.getPath(), "", 4, "book", 0L);
        ReaderPageSwither pages = ReaderTestBooks.open(activity, new BookFileAccessParser(book));

        String first = ReaderTestBooks.page(pages);
        assertTrue(first, first.startsWith("第一章 开始\nChapter 1 paragraph 1:"));

        assertTrue(pages.nextPage());
        String second = ReaderTestBooks.page(pages);
        assertNotEquals(first, second);
        assertTrue(second, second.contains("Chapter 1 paragraph"));

        assertTrue(pages.prevPage());
        assertEquals(first, ReaderTestBooks.page(pages));
        // the first page has nothing before it
        assertTrue(!pages.prevPage() || first.equals(ReaderTestBooks.page(pages)));
    }
}
