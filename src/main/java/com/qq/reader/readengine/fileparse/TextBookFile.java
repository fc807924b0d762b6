package com.qq.reader.readengine.fileparse;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.MarkLocation;
import com.qq.reader.core.utils.encoding.EncodingUtils;
import com.qq.reader.readengine.model.IBook;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

/**
 * A text book read in pieces (TextBuffer) from its bytes: positions are byte offsets in the text.
 * Subclasses give the bytes: a local file (BookFileAccessParser) or the chapter texts of an online
 * book (BookSourceParser), where a position is a chapter and an offset in it.
 */
public abstract class TextBookFile extends BookContainer {
    /** Bytes read for one piece. */
    protected static final int BUFFER_SIZE = 16 * 1024;
    /** Where the position is: the chapter (0 for a single file) and the byte offset in it. */
    protected int chapterId;
    protected long position;
    /** Sequential reading (startRead / hasNext / nextBuffer). */
    private long readPosition = -1;

    protected TextBookFile(IBook book) {
        this.book = book;
    }

    public String getCharsetName() {
        String name = book.getEncodingStr();
        if (name == null || name.length() == 0 || !Charset.isSupported(name)) {
            name = EncodingUtils.getEncodingName(book.getEncoding());
        }
        return name;
    }

    /** The book this file reads (its encoding and read type). */
    public IBook getFileFormat() {
        return book;
    }

    /** Length in bytes of the text of the chapter (of the whole file for a single-file book). */
    public abstract long getTextLength(int chapterId);

    /** Reads up to len bytes of the chapter's text from offset; fewer at its end. */
    protected abstract int readBytes(int chapterId, long offset, byte[] dst, int len) throws IOException;

    /** Reads up to len raw bytes of the current chapter's text from offset (for the text search). */
    public int readRawBytes(long offset, byte[] dst, int len) throws IOException {
        return readBytes(chapterId, offset, dst, len);
    }

    /** Where the text starts (after a byte-order mark). */
    public long getTextStart(int chapterId) {
        return 0L;
    }

    /** Whether the chapter's text is here (always, for a single-file book). */
    public boolean isChapterLoaded(int chapterId) {
        return true;
    }

    public int getChapterId() {
        return chapterId;
    }

    public long getPosition() {
        return position;
    }

    /** Whether there is any text to show. */
    public boolean hasContent() {
        return getTextLength(chapterId) > getTextStart(chapterId);
    }

    /** Moves to the start of the text. */
    public boolean openFromStart() {
        position = getTextStart(chapterId);
        return hasContent();
    }

    /**
     * Moves to the mark; with exact false, a chapter mark goes to the chapter's start. False when
     * the place is not in the text.
     */
    public boolean jumpTo(ChapterMarkInfo mark, boolean exact) {
        int chapter = mark.getChapterId() > 0 ? mark.getChapterId() : chapterId;
        if (!isChapterLoaded(chapter)) {
            return false;
        }
        long offset = mark.getChapterId() > 0 ? mark.getChapterOffset() : mark.getPosition();
        if (!exact && mark.getChapterId() > 0) {
            offset = 0;
        }
        long length = getTextLength(chapter);
        if (offset < getTextStart(chapter)) {
            offset = getTextStart(chapter);
        }
        if (offset > length) {
            return false;
        }
        chapterId = chapter;
        position = offset;
        return true;
    }

    /**
     * Decodes the piece of the chapter's text that starts at byte offset (a character boundary).
     * Null past the end.
     */
    public TextBuffer readBuffer(int chapterId, long offset) throws IOException {
        long length = getTextLength(chapterId);
        if (offset >= length) {
            return null;
        }
        int want = (int) Math.min(BUFFER_SIZE, length - offset);
        byte[] bytes = new byte[want];
        int got = readBytes(chapterId, offset, bytes, want);
        if (got <= 0) {
            return null;
        }
        boolean end = offset + got >= length;
        return decode(bytes, got, offset, end, chapterId);
    }

    /** Decodes bytes to a TextBuffer; an incomplete character at the end is left for the next piece. */
    protected TextBuffer decode(byte[] bytes, int count, long offset, boolean end, int chapterId) {
        Charset cs = Charset.forName(getCharsetName());
        CharsetDecoder decoder = cs.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT);
        StringBuilder sb = new StringBuilder(count);
        long[] offsets = new long[count + 1];
        ByteBuffer in = ByteBuffer.wrap(bytes, 0, count);
        CharBuffer out = CharBuffer.allocate(2);
        int n = 0;
        // one character (or surrogate pair) at a time, so each gets its byte offset
        while (in.hasRemaining()) {
            int before = in.position();
            out.clear();
            int limit = in.limit();
            boolean done = false;
            for (int take = 1; take <= 4 && before + take <= limit; take++) {
                in.limit(before + take);
                in.position(before);
                out.clear();
                decoder.reset();
                if (!decoder.decode(in, out, true).isError() && out.position() > 0 && in.position() == before + take) {
                    done = true;
                    break;
                }
            }
            in.limit(limit);
            if (!done) {
                if (!end && limit - before < 4) {
                    break; // an incomplete character at the end of the piece
                }
                in.position(before + 1);
                out.clear();
                out.put('\uFFFD');
            }
            out.flip();
            while (out.hasRemaining()) {
                offsets[n] = offset + before;
                sb.append(out.get());
                n++;
            }
            if (n > 0 && Character.isLowSurrogate(sb.charAt(n - 1)) && n >= 2) {
                offsets[n - 1] = offsets[n - 2];
            }
        }
        long[] trimmed = new long[n + 1];
        System.arraycopy(offsets, 0, trimmed, 0, n);
        trimmed[n] = offset + in.position();
        return new TextBuffer(sb.toString(), trimmed, end && !in.hasRemaining(), chapterId);
    }

    /**
     * The start of the line that holds the byte offset: just after the line break before it, looked
     * for up to 8 KB back; failing that a character boundary near the offset.
     */
    public long findLineStart(int chapterId, long offset) throws IOException {
        long textStart = getTextStart(chapterId);
        if (offset <= textStart) {
            return textStart;
        }
        String cs = getCharsetName().toUpperCase();
        boolean utf16 = cs.startsWith("UTF-16");
        boolean bigEndian = cs.equals("UTF-16BE") || cs.equals("UTF-16");
        long from = Math.max(textStart, offset - 8192);
        if (utf16 && ((from - textStart) & 1) != 0) from++;
        int len = (int) (offset - from);
        byte[] bytes = new byte[len];
        int got = readBytes(chapterId, from, bytes, len);
        for (int i = got - 1; i >= 0; i--) {
            if (utf16) {
                if (((from + i - textStart) & 1) != 0) continue;
                if (i + 1 < got && (bigEndian ? bytes[i] == 0 && bytes[i + 1] == '\n' : bytes[i] == '\n' && bytes[i + 1] == 0)) {
                    return from + i + 2;
                }
            } else if (bytes[i] == '\n') {
                return from + i + 1;
            }
        }
        if (from == textStart) {
            return textStart;
        }
        if (cs.equals("UTF-8")) {
            // skip continuation bytes to the start of a character
            int i = 0;
            while (i < got && (bytes[i] & 0xC0) == 0x80) i++;
            return from + i;
        }
        return from;
    }

    /** Starts reading the whole text piece by piece from its start. */
    public void startRead() {
        readPosition = getTextStart(chapterId);
    }

    public boolean hasNext() {
        return readPosition >= 0 && readPosition < getTextLength(chapterId);
    }

    public TextBuffer nextBuffer() {
        try {
            TextBuffer buffer = readBuffer(chapterId, readPosition);
            if (buffer == null) {
                readPosition = -1;
                return null;
            }
            readPosition = buffer.getEndOffset();
            return buffer;
        } catch (IOException e) {
            readPosition = -1;
            invalid = true;
            return null;
        }
    }

    /** Whether the buffer's offsets start at the given byte offset of its piece. */
    public boolean checkBuffer(TextBuffer buffer, int index) {
        return buffer != null && buffer.length() > index && buffer.offsetOf(index) >= getTextStart(buffer.getChapterId());
    }

    /**
     * Share of a book read at a place: for a single file the offset over the length; for an online
     * book of fileCount chapters, the chapters before it plus the share of its chapter.
     */
    public static double computePercent(ChapterMarkInfo mark, int fileCount, long fileLength) {
        if (mark.getChapterId() > 0) {
            return chapterPercent(mark.getChapterId(), mark.getChapterOffset(), fileCount, fileLength);
        }
        if (fileLength <= 0) return 0;
        return Math.min(1.0, (double) mark.getPosition() / fileLength);
    }

    public static double getProgress(MarkLocation location, int fileCount, long fileLength) {
        if (location.getChapterIndex() > 0 && fileCount > 1) {
            return chapterPercent(location.getChapterIndex(), location.getOffset(), fileCount, fileLength);
        }
        if (fileLength <= 0) return 0;
        return Math.min(1.0, (double) location.getOffset() / fileLength);
    }

    private static double chapterPercent(int chapter, long offset, int fileCount, long chapterLength) {
        if (fileCount <= 0) return 0;
        double inChapter = chapterLength > 0 ? Math.min(1.0, (double) offset / chapterLength) : 0;
        return Math.min(1.0, (chapter - 1 + inChapter) / fileCount);
    }
}
