package com.qq.reader.readengine.fileparse;

import com.qq.reader.readengine.measure.LineSpacing;
import android.graphics.Paint;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * A piece of a text book decoded to characters, with the byte offset in the file of every character
 * (offsets[i] is where character i starts, offsets[length] where the piece ends), and its lines and
 * pages once CharClassifier.layoutPages has laid it out.
 */
public class TextBuffer {
    private final String text;
    private long[] offsets;
    private final boolean fileEnd;
    private final int chapterId;
    /** Laid-out lines: start and end character index of each line. */
    private final List<int[]> lines = new ArrayList<>();
    /** Index into lines of the first line of each page. */
    private final List<Integer> pageStarts = new ArrayList<>();
    private int linesPerPage;

    public TextBuffer(String text, long[] offsets, boolean fileEnd, int chapterId) {
        this.text = text;
        this.offsets = offsets;
        this.fileEnd = fileEnd;
        this.chapterId = chapterId;
    }

    public String getText() {
        return text;
    }

    public int length() {
        return text.length();
    }

    /** Byte offset of character index (length gives the end of the piece). */
    public long offsetOf(int index) {
        return offsets[Math.max(0, Math.min(index, offsets.length - 1))];
    }

    /** The first character starting at or after the byte offset (length if none). */
    public int indexOf(long byteOffset) {
        int lo = 0, hi = text.length();
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (offsets[mid] < byteOffset) lo = mid + 1;
            else hi = mid;
        }
        return lo;
    }

    public long getStartOffset() {
        return offsets[0];
    }

    public long getEndOffset() {
        return offsets[offsets.length - 1];
    }

    /** Whether the piece reaches the end of the file (or chapter). */
    public boolean isFileEnd() {
        return fileEnd;
    }

    public int getChapterId() {
        return chapterId;
    }

    /** Lays the text out in lines of at most width pixels and pages of height pixels. */
    public void layout(int height, int width, Paint paint) {
        lines.clear();
        pageStarts.clear();
        // the line height of the reader's line spacing setting (LineSpacing)
        float lineHeight = LineSpacing.isSpacingEnabled() ? LineSpacing.getLineHeight(paint) : paint.getFontSpacing();
        if (lineHeight <= 0) lineHeight = paint.getTextSize() > 0 ? paint.getTextSize() * 1.2f : 20f;
        linesPerPage = Math.max(1, (int) (height / lineHeight));
        int n = text.length();
        int i = 0;
        while (i < n) {
            int paraEnd = text.indexOf('\n', i);
            if (paraEnd < 0) paraEnd = n;
            if (paraEnd == i) {
                // an empty paragraph is an empty line
                lines.add(new int[]{i, i + 1});
                i = paraEnd + 1;
                continue;
            }
            int start = i;
            while (start < paraEnd) {
                int count = paint.breakText(text, start, paraEnd, true, Math.max(1, width), null);
                if (count <= 0) count = 1;
                int end = start + count;
                // keep a surrogate pair on one line
                if (end < paraEnd && Character.isHighSurrogate(text.charAt(end - 1))) end++;
                lines.add(new int[]{start, end});
                start = end;
            }
            // the line that ends a paragraph takes the line break with it
            int[] last = lines.get(lines.size() - 1);
            if (paraEnd < n) last[1] = paraEnd + 1;
            i = paraEnd + 1;
        }
        for (int l = 0; l < lines.size(); l += linesPerPage) {
            pageStarts.add(l);
        }
    }

    public int getPageCount() {
        return pageStarts.size();
    }

    /** Character index where page starts. */
    public int getPageStart(int page) {
        return lines.get(pageStarts.get(page))[0];
    }

    /** Character index where page ends (exclusive). */
    public int getPageEnd(int page) {
        int lastLine = Math.min(lines.size(), pageStarts.get(page) + linesPerPage) - 1;
        return Math.min(lines.get(lastLine)[1], text.length());
    }

    /** The lines of a page, each as its text without the line break. */
    public List<String> getPageLines(int page) {
        List<String> result = new ArrayList<>();
        int first = pageStarts.get(page);
        int last = Math.min(lines.size(), first + linesPerPage);
        for (int l = first; l < last; l++) {
            int[] line = lines.get(l);
            int end = Math.min(line[1], text.length());
            String s = text.substring(line[0], end);
            if (s.endsWith("\n")) s = s.substring(0, s.length() - 1);
            if (s.endsWith("\r")) s = s.substring(0, s.length() - 1);
            result.add(s);
        }
        return result;
    }

    /** The page that holds character index (the last page for the end). */
    public int pageOf(int index) {
        for (int p = pageStarts.size() - 1; p >= 0; p--) {
            if (getPageStart(p) <= index) return p;
        }
        return 0;
    }

    /** Computes the byte offsets of the characters again in the given encoding. */
    public void flushPages(String encoding) {
        long[] a = new long[text.length() + 1];
        a[0] = offsets[0];
        for (int i = 0; i < text.length(); i++) {
            int len;
            char c = text.charAt(i);
            if (Character.isHighSurrogate(c) && i + 1 < text.length()) {
                len = byteLength(text.substring(i, i + 2), encoding);
                a[i + 1] = a[i];
                a[i + 2] = a[i] + len;
                i++;
                continue;
            }
            len = byteLength(String.valueOf(c), encoding);
            a[i + 1] = a[i] + len;
        }
        offsets = a;
    }

    private static int byteLength(String s, String encoding) {
        try {
            return s.getBytes(encoding).length;
        } catch (UnsupportedEncodingException e) {
            return s.getBytes().length;
        }
    }

    /** The byte offsets where the pages start. */
    public List<Long> getPageOffsets(String encoding) {
        List<Long> result = new ArrayList<>();
        for (int p = 0; p < pageStarts.size(); p++) {
            result.add(offsetOf(getPageStart(p)));
        }
        return result;
    }
}
