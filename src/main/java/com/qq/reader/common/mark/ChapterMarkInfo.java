package com.qq.reader.common.mark;

/**
 * A place in a book: an absolute point in the text, or an offset in a chapter of an online book
 * (chapter id above 0).
 */
public class ChapterMarkInfo {
    private long point;
    private int chapterId;
    private long chapterOffset;

    public void setPoint(long point) {
        this.point = point;
        this.chapterId = 0;
        this.chapterOffset = 0;
    }

    public void setChapterPoint(int chapterId, long chapterOffset) {
        this.chapterId = chapterId;
        this.chapterOffset = chapterOffset;
    }
}
