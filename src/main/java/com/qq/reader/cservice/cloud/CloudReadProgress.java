package com.qq.reader.cservice.cloud;

/** The reading place of a book kept in the cloud: the book, the chapter and the offset in it. */
public class CloudReadProgress {
    private final long bookId;
    private final int chapterId;
    private final int offset;

    public CloudReadProgress(long bookId, int chapterId, int offset) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.offset = offset;
    }

    public long getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getOffset() {
        return offset;
    }
}
