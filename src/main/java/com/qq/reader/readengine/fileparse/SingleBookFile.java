package com.qq.reader.readengine.fileparse;

import java.io.File;

/** One chapter file of an online book: its path and chapter id, and whether it is on disk. */
public class SingleBookFile {
    private final String bookPath;
    private final int chapterId;

    public SingleBookFile(String bookPath, int chapterId) {
        this.bookPath = bookPath;
        this.chapterId = chapterId;
    }

    public String getBookPath() {
        return bookPath;
    }

    public int getChapterId() {
        return chapterId;
    }

    public boolean isExist() {
        return bookPath != null && new File(bookPath).isFile();
    }
}
