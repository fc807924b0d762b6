package com.qq.reader.bookhandle.db.handle;

import com.qq.reader.common.mark.Mark;

/** The books of the book table (the marks of MarkDbHandler): whether one is there, and its chapter. */
public class BookDbHandler {
    private static volatile BookDbHandler instance;

    public static BookDbHandler getInstance() {
        if (instance == null) {
            synchronized (BookDbHandler.class) {
                if (instance == null) {
                    instance = new BookDbHandler();
                }
            }
        }
        return instance;
    }

    public boolean contains(long bookId) {
        return MarkDbHandler.getInstance().getMark(String.valueOf(bookId)) != null;
    }

    /** The chapter being read of the stored book. */
    public void updateCurChapter(long bookId, int chapterId) {
        Mark mark = MarkDbHandler.getInstance().getMark(String.valueOf(bookId));
        if (mark != null) {
            mark.setCurChapterId(chapterId);
            MarkDbHandler.getInstance().updateMark(mark);
        }
    }
}
