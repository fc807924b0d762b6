/*
 * Builds small EPUB books in a fresh temporary folder with ReaderTestBooks, parses them with
 * EpubParser and checks their metadata and chapter marks. The first test also shows the EPUB 2
 * book on a 720 by 1280 reading page and checks the text the EPUB kernel lays out there, then
 * turns one page forward and back. The second test only parses an EPUB 3 book and reads its
 * chapter list.
 */
package com.qq.reader.readengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.kernel.epub.EpubParser;
import com.qq.reader.readengine.kernel.epub.EpubReadEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EpubReadingTest {
    /**
     * The rule makes a new folder before each test and deletes it afterwards, so book.epub and
     * book3.epub are written anew every time.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** An EPUB opens with the EPUB kernel on its first chapter's text; pages turn; its chapters are listed. */
    @Test
    public void opensEpubAndTurnsPages() throws Exception {
        File file = ReaderTestBooks.epub(dir.getRoot());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EpubParser parser = new EpubParser(file.getPath(), 0L);
        assertEquals("Test Voyage", parser.getBook().getBookName());
        assertEquals("Ann Author", parser.getBook().getAuthor());

        ReaderPageSwither pages = ReaderTestBooks.open(activity, parser);
        assertTrue(pages.getBookCore() instanceof EpubReadEngine);
        String first = ReaderTestBooks.page(pages);
        // The page starts with the chapter's h1 title on its own line. The first paragraph
        // follows, with the &nbsp; entity of the source given as U+00A0 and the b tag dropped,
        // leaving only its text.
        assertTrue(first, first.startsWith("Departure\nThe ship left the harbour, part 1.\u00a0Bold words."));

        assertTrue(pages.nextPage());
        String second = ReaderTestBooks.page(pages);
        assertNotEquals(first, second);
        assertTrue(pages.prevPage());
        // Turning back after one forward turn must give exactly the first page's lines again.
        assertEquals(first, ReaderTestBooks.page(pages));

        List<Mark> chapters = parser.getChapterMarks();
        assertEquals(2, chapters.size());
        assertEquals("Arrival", chapters.get(1).getDescriptionStr());
        // A start point above zero places the second chapter after the first chapter's text.
        assertTrue(chapters.get(1).getStartPoint() > 0);
    }

    /** An EPUB 3 book whose nav labels hold spans and whose chapter file name is percent-encoded opens with both chapters. */
    @Test
    public void opensEpub3WithNavSpansAndEncodedHref() throws Exception {
        File file = ReaderTestBooks.epub3(dir.getRoot());
        EpubParser parser = new EpubParser(file.getPath(), 0L);
        // The second label is "The Arrival": the text outside the span joined with the text inside
        // it. Its href, chapter%20two.xhtml, has to be matched to the zip entry "chapter
        // two.xhtml" for that chapter to be listed.
        List<Mark> chapters = parser.getChapterMarks();
        assertEquals(2, chapters.size());
        assertEquals("Departure", chapters.get(0).getDescriptionStr());
        assertEquals("The Arrival", chapters.get(1).getDescriptionStr());
    }
}
