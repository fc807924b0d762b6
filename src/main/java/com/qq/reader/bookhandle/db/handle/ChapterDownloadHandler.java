package com.qq.reader.bookhandle.db.handle;

import android.os.Handler;

import com.qq.reader.common.utils.ReaderCacheFiles;

import java.util.Collections;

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

    /**
     * The chapter is to be fetched again (it was bought, or its text changed): its cached text
     * (the trial or pay page) is dropped, unless keepCache, so that the reader's next load of it
     * asks the server. The handler hears nothing; the reader reloads the chapter itself.
     */
    public void downloadChapter(String bookId, int chapterId, long chapterUuid, boolean keepCache, Handler handler) {
        if (!keepCache && chapterId > 0) {
            ReaderCacheFiles.deleteChapters(bookId, Collections.singletonList(chapterId));
        }
    }
}
