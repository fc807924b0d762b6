package com.qq.reader.common.db.handle;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.ShelfRecord;

/**
 * The record of the book the user is reading now (the shelf book read last), which the shelf
 * shows first.
 */
public class ShelfRecordHandler {

    private static final ShelfRecordHandler instance = new ShelfRecordHandler();

    public static ShelfRecordHandler getInstance() {
        return instance;
    }

    /**
     * The current book's record (its book id, chapter and the time it was read), or null before a
     * book was read.
     */
    public ShelfRecord getCurrentRecord() {
        Mark book = MarkDbHandler.getInstance().getCurrentBook();
        if (book == null) {
            return null;
        }
        return new ShelfRecord(book.getBookId(), book.getCurChapterId(), book.getOperateTime());
    }
}
