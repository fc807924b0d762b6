package com.qq.reader.readengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextPaint;

import com.qq.reader.AppFlow;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.measure.CharWidthMeasurer;
import com.qq.reader.readengine.measure.LineSpacing;
import com.qq.reader.readengine.model.BookTxt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

    /** A chapter listener that fails as a parse ends leaves the parser free: the next parse finds the chapters. */
    @Test
    public void parseAfterAFailingListenerFindsTheChapters() throws Exception {
        File file = ReaderTestBooks.txt(dir.getRoot());
        ChapterParser parser = ChapterParser.getInstance();
        try {
            parser.setListener((status, mark) -> {
                if (status == 300) {
                    throw new IllegalStateException("listener fails");
                }
            });
            parser.startParse(4, file.getPath(), "book", false);
            AppFlow.waitFor(() -> !parser.isRunning());

            List<Integer> done = new CopyOnWriteArrayList<>();
            parser.setListener((status, mark) -> done.add(status));
            parser.startParse(4, file.getPath(), "book", false);
            AppFlow.waitFor(() -> done.contains(300));
            assertEquals(3, parser.getMarks().size());
        } finally {
            ChapterParser.reset();
        }
    }

    /** A Chinese character is measured as wide as the paint draws it, not as an empty string. */
    @Test
    public void measuresAChineseCharacterAtItsWidth() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(40f);
        float width = new CharWidthMeasurer().measureCharWidth('字', paint);
        assertTrue(width > 0f);
        assertEquals(paint.measureText("字"), width, 0.01f);
    }

    /** The line height at the base size is that of the reader's text size, and the paint keeps its own size. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lineHeightAtBaseSizeIsThatOfTheTextSize() {
        float before = CommonConfig.getTextSize();
        try {
            CommonConfig.setTextSize(40f);
            TextPaint body = new TextPaint();
            body.setTextSize(40f);
            TextPaint paint = new TextPaint();
            paint.setTextSize(12f);
            assertEquals(LineSpacing.getLineHeight(body), LineSpacing.getLineHeightAtBaseSize(paint), 0.01f);
            assertEquals(12f, paint.getTextSize(), 0f);
        } finally {
            CommonConfig.setTextSize(before);
        }
    }
}
