package com.qq.reader.common.mark;

import com.qq.reader.readengine.kernel.OrderedKey;

/**
 * A place in a book: an absolute point in the text (the byte offset of a text file), or an offset in
 * a chapter of an online book (chapter id above 0); in an EPUB book the point packs a paragraph,
 * an element of it and a character of that element (ReadEngineViewUtils.packKey).
 */
public class ChapterMarkInfo extends OrderedKey {
    private long point;
    private int chapterId;
    private long chapterOffset;
    /** The place is in an online book's chapter. */
    private boolean online;

    public void setPoint(long point) {
        this.point = point;
        this.chapterId = 0;
        this.chapterOffset = 0;
    }

    public void setChapterPoint(int chapterId, long chapterOffset) {
        this.chapterId = chapterId;
        this.chapterOffset = chapterOffset;
    }

    /** The absolute point (byte offset in a text file). */
    public long getPosition() {
        return point;
    }

    public int getChapterId() {
        return chapterId;
    }

    public long getChapterOffset() {
        return chapterOffset;
    }

    public int getParagraphIndex() {
        return (int) (point >>> 32);
    }

    public int getElementOffset() {
        return (int) ((point >>> 8) & 0xFFFFFF);
    }

    public int getCharOffset() {
        return (int) (point & 0xFF);
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /** A chapter place with an exact offset, as opposed to the start of a chapter. */
    public boolean isFixedPoint() {
        return chapterId > 0 && chapterOffset > 0;
    }

    @Override
    public int getFirst() {
        return getParagraphIndex();
    }

    @Override
    public int getSecond() {
        return getElementOffset();
    }

    @Override
    public int getThird() {
        return getCharOffset();
    }

    /** Below 0 when this place is before the other, 0 when they are the same place. */
    public int compareKey(ChapterMarkInfo other) {
        if (chapterId != other.chapterId) {
            return chapterId < other.chapterId ? -1 : 1;
        }
        long a = chapterId > 0 ? chapterOffset : point;
        long b = other.chapterId > 0 ? other.chapterOffset : other.point;
        return Long.compare(a, b);
    }

    /** The same place as compareKey tells it (an online chapter's offset, not only the packed point). */
    @Override
    public boolean equals(Object o) {
        return o instanceof ChapterMarkInfo ? compareKey((ChapterMarkInfo) o) == 0 : super.equals(o);
    }

    @Override
    public int hashCode() {
        return chapterId > 0 ? 31 * chapterId + Long.hashCode(chapterOffset) : Long.hashCode(point);
    }

    public ChapterMarkInfo copy() {
        ChapterMarkInfo c = new ChapterMarkInfo();
        c.point = point;
        c.chapterId = chapterId;
        c.chapterOffset = chapterOffset;
        c.online = online;
        return c;
    }

    @Override
    public String toString() {
        return chapterId > 0 ? chapterId + ":" + chapterOffset : String.valueOf(point);
    }
}
