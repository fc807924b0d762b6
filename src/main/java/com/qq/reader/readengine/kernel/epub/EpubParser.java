/*
 * Turns an EPUB into one UTF-8 byte text that the text-file reader can page. The constructor opens
 * the book; if that fails, it marks the parser invalid. Otherwise it builds the text at once, so
 * that it can hand its length to the book. text() builds that text once and fills the two chapter
 * lists at the same time. readBytes and getChapterMarks serve from that cached copy until
 * release() drops it.
 */
package com.qq.reader.readengine.kernel.epub;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.readengine.fileparse.TextBookFile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import format.epub.common.book.BookEPub;

/**
 * An EPUB file read as text: the spine's documents become one text (each chapter's title, then its
 * paragraphs, one a line), laid out and paged like a text file. Places are byte offsets (UTF-8)
 * in that text.
 */
public class EpubParser extends TextBookFile {
    private final long bookId;
    private byte[] text;
    private final List<Long> chapterStarts = new ArrayList<Long>();
    private final List<String> chapterTitles = new ArrayList<String>();

    public EpubParser(String path, long bookId) {
        // The 0L is the second argument to BookEPub.createBookForFile, which may return null; the
        // null check below handles that case.
        super(BookEPub.createBookForFile(path, 0L));
        this.bookId = bookId;
        if (book == null || !((BookEPub) book).readMetaInfo()) {
            invalid = true;
        } else {
            ((BookEPub) book).setTextLength(text().length);
        }
    }

    /**
     * Synchronized with release(), so that a rebuild and a release cannot interleave on text and
     * the lists.
     */
    synchronized byte[] text() {
        if (text == null) {
            StringBuilder sb = new StringBuilder();
            // An invalid book gives an empty text and no chapters.
            List<BookEPub.Chapter> chapters = invalid ? Collections.<BookEPub.Chapter>emptyList()
                    : ((BookEPub) book).readChapters();
            int bytes = 0;
            for (BookEPub.Chapter c : chapters) {
                chapterStarts.add((long) bytes);
                chapterTitles.add(c.title);
                StringBuilder part = new StringBuilder();
                // When the first paragraph already is the title, the title is not written a second
                // time.
                boolean titleFirst = !c.paragraphs.isEmpty() && c.paragraphs.get(0).equals(c.title);
                if (!titleFirst && c.title.length() > 0) {
                    part.append(c.title).append('\n');
                }
                for (String p : c.paragraphs) {
                    part.append(p).append('\n');
                }
                sb.append(part);
                // Each part's UTF-8 size is added, so each chapter start is a byte offset in the
                // final text. For example, title "Intro" with paragraph "Hi" gives "Intro\nHi\n",
                // 9 bytes, so the next chapter starts at 9.
                bytes += part.toString().getBytes(StandardCharsets.UTF_8).length;
            }
            text = sb.toString().getBytes(StandardCharsets.UTF_8);
        }
        return text;
    }

    @Override
    public String getCharsetName() {
        return "UTF-8";
    }

    @Override
    public long getTextLength(int chapterId) {
        return text().length;
    }

    @Override
    protected int readBytes(int chapterId, long offset, byte[] dst, int len) {
        byte[] t = text();
        // An offset at or past the end reads nothing.
        if (offset >= t.length) {
            return 0;
        }
        // The copy is clamped to the bytes left after offset.
        int n = (int) Math.min(len, t.length - offset);
        System.arraycopy(t, (int) offset, dst, 0, n);
        return n;
    }

    /** The chapters of the book, as marks at their start in the text; each is in the file, free to read. */
    public List<Mark> getChapterMarks() {
        // This makes sure chapterStarts and chapterTitles are filled.
        text();
        List<Mark> marks = new ArrayList<Mark>();
        String path = book == null ? null : book.getBookPath();
        for (int i = 0; i < chapterStarts.size(); i++) {
            Mark m = MarkFactory.createMark(String.valueOf(bookId), path, getTextLength(0));
            m.setStartPoint(chapterStarts.get(i)).setEncoding(BookEPub.ENCODING_EPUB)
                    .setDescriptionStr(chapterTitles.get(i)).setPercentStr("1");
            marks.add(m);
        }
        return marks;
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized void release() {
        // The lists are cleared with text so that the next text() call rebuilds them instead of
        // appending duplicates.
        text = null;
        chapterStarts.clear();
        chapterTitles.clear();
        if (book != null) {
            ((BookEPub) book).release();
        }
    }
}
