package com.qq.reader.common.mark;

/** A place in a book for working out a percentage: the chapter (file) index, from 1, and the offset in it. */
public class MarkLocation {
    private int chapterIndex;
    private long offset;

    public void setLocation(int chapterIndex, long offset) {
        this.chapterIndex = chapterIndex;
        this.offset = offset;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public long getOffset() {
        return offset;
    }
}
