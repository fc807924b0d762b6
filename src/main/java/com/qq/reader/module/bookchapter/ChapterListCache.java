package com.qq.reader.module.bookchapter;

import com.qq.reader.common.mark.Mark;

/** The chapter list of the local book open in the reader, for the chapter screen. */
public class ChapterListCache {
    private static volatile ChapterListCache instance;
    private Mark[] chapters;

    public static ChapterListCache getInstance() {
        if (instance == null) {
            synchronized (ChapterListCache.class) {
                if (instance == null) {
                    instance = new ChapterListCache();
                }
            }
        }
        return instance;
    }

    public synchronized void setChapters(Mark[] chapters) {
        this.chapters = chapters;
    }

    public synchronized Mark[] getChapters() {
        return chapters;
    }
}
