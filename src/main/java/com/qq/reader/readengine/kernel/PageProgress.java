package com.qq.reader.readengine.kernel;

/** The page shown of a local text book, from 1, and how many pages the book has. */
public class PageProgress {
    private final int page;
    private final int pageCount;

    public PageProgress(int page, int pageCount) {
        this.page = page;
        this.pageCount = pageCount;
    }
}
