package com.qq.reader.bookhandle.db.handle;

public class ChapterDownloadHandler {
    private static volatile ChapterDownloadHandler instance;

    public static ChapterDownloadHandler getInstance() {
        if (instance == null) {
            synchronized (ChapterDownloadHandler.class) {
                if (instance == null) {
                    instance = new ChapterDownloadHandler();
                }
            }
        }
        return instance;
    }
}
