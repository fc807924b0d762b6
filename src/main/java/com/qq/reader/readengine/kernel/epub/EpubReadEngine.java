package com.qq.reader.readengine.kernel.epub;

import com.qq.reader.readengine.kernel.playback.PagePlayer;

/**
 * The kernel of EPUB books. An EPUB is read as text (EpubParser), so it pages like a text book;
 * a paragraph is a line of that text.
 */
public class EpubReadEngine extends PagePlayer {

    private byte[] bytes(long from, long to) {
        if (!(input instanceof EpubParser)) {
            return new byte[0];
        }
        byte[] all = ((EpubParser) input).text();
        int a = (int) Math.max(0, Math.min(from, all.length));
        int b = (int) Math.max(a, Math.min(to, all.length));
        return java.util.Arrays.copyOfRange(all, a, b);
    }

    /** How many paragraphs start after from and up to to (byte offsets in the book's text). */
    public int countParagraphs(long from, long to) {
        int count = 0;
        for (byte b : bytes(from, to)) {
            if (b == '\n') count++;
        }
        return count;
    }

    /** The offset of the paragraph count paragraphs after the paragraph at index first of the book. */
    public long getParagraphPosition(int first, int count) {
        if (!(input instanceof EpubParser)) {
            return 0L;
        }
        long length = ((EpubParser) input).getTextLength(0);
        byte[] all = bytes(0, length);
        int wanted = first + count;
        int seen = 0;
        for (int i = 0; i < all.length && seen < wanted; i++) {
            if (all[i] == '\n') {
                seen++;
                if (seen == wanted) return i + 1;
            }
        }
        return wanted == 0 ? 0L : length;
    }
}
