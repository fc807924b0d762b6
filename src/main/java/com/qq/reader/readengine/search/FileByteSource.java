/*
 * Feeds the search a text file's bytes through the book file in 8 KB windows from the text start,
 * and turns a match's byte position into a decoded context string. readByte refills its window
 * when it runs out and reset rewinds to the text start. toByteOffset and toEndByteOffset widen a
 * position by CONTEXT_BYTES and align it to a character start; readText then decodes that span.
 */
package com.qq.reader.readengine.search;

import com.qq.reader.readengine.fileparse.TextBookFile;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * The bytes of a text file for the search, read in pieces from its start (after a byte-order
 * mark); positions are byte offsets in the file. Gives the context around a match (about
 * CONTEXT_BYTES before and after it, on character boundaries).
 */
public class FileByteSource extends ByteSource {
    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int CONTEXT_BYTES = 40;

    /**
     * reset rewinds to this offset, and toByteOffset never goes below it.
     */
    private final long textStart;

    public FileByteSource(TextBookFile bookFile, String encoding) {
        this(bookFile, encoding, bookFile.getTextStart(bookFile.getChapterId()));
    }

    FileByteSource(TextBookFile bookFile, String encoding, long textStart) {
        super(bookFile, encoding);
        this.textStart = textStart;
        reset();
    }

    @Override
    public long getPosition() {
        // Offset of the next byte readByte returns: the window's file offset plus the place inside
        // it.
        return lastPosition + bufferPos;
    }

    @Override
    public byte readByte() throws IOException {
        if (buffer == null || bufferPos >= readCount) {
            // With a buffer, the next window starts right after the last one, e.g. 1000 + 8192 =
            // 9192.
            long next = buffer == null ? lastPosition : lastPosition + readCount;
            if (buffer == null) {
                buffer = new byte[BUFFER_SIZE];
            }
            int n = bookFile.readRawBytes(next, buffer, BUFFER_SIZE);
            // Zero or fewer bytes read marks the end of the text.
            if (n <= 0) {
                throw new EOFException();
            }
            // State moves only after a successful read, so a throw leaves the position unchanged.
            lastPosition = next;
            readCount = n;
            bufferPos = 0;
        }
        return buffer[bufferPos++];
    }

    @Override
    public void reset() {
        buffer = null;
        lastPosition = textStart;
        bufferPos = 0;
        readCount = 0;
        currentIndex = -1;
    }

    @Override
    public long toByteOffset(long charOffset) {
        // E.g. a match at 100 with textStart 3 gives 60, then moved forward to a character start.
        long start = Math.max(textStart, charOffset - CONTEXT_BYTES);
        return toBoundary(start, true);
    }

    @Override
    public long toEndByteOffset(long charOffset) {
        long end = Math.min(getBookLength(), charOffset + CONTEXT_BYTES);
        return toBoundary(end, false);
    }

    /** Moves offset to the start of a character (forward, or back). */
    private long toBoundary(long offset, boolean forward) {
        // UTF-16 characters start at even distances from textStart: with textStart 2, offset 61
        // moves to 62 going forward or 60 going back.
        if ("UTF-16LE".equals(encoding) || "UTF-16BE".equals(encoding)) {
            if (((offset - textStart) & 1) != 0) {
                offset += forward ? 1 : -1;
            }
            return offset;
        }
        // UTF-8 continuation bytes match 10xxxxxx, so the offset steps past them until a lead
        // byte, textStart or the book end.
        if ("UTF-8".equals(encoding)) {
            byte[] one = new byte[1];
            try {
                while (offset > textStart && offset < getBookLength()
                        && bookFile.readRawBytes(offset, one, 1) == 1 && (one[0] & 0xC0) == 0x80) {
                    offset += forward ? 1 : -1;
                }
            } catch (IOException e) {
                return offset;
            }
        }
        return offset;
    }

    /** The text of bytes [startOffset, endOffset); currentIndex becomes the match's place in it. */
    @Override
    public String readText(long startOffset, long endOffset, long contextStartPos) {
        // A reversed range gives an empty buffer, not a negative size.
        int len = (int) Math.max(0, endOffset - startOffset);
        byte[] bytes = new byte[len];
        try {
            int n = bookFile.readRawBytes(startOffset, bytes, len);
            if (n <= 0) {
                currentIndex = 0;
                return "";
            }
            Charset cs = Charset.forName(encoding);
            // The bytes before the match are decoded to count its characters, e.g. 40 bytes of
            // UTF-16 give currentIndex 20.
            int before = (int) Math.max(0, Math.min(n, contextStartPos - startOffset));
            currentIndex = new String(bytes, 0, before, cs).length();
            return new String(bytes, 0, n, cs);
        } catch (IOException e) {
            currentIndex = 0;
            return "";
        }
    }
}
