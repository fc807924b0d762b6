package com.qq.reader.readengine.model;

/**
 * An audio book, as the cloud sync of listening positions sees it. It is an online book (read
 * type 1), so its position is sent to the cloud like an online book's.
 */
public class BookTing extends IBook {

    public BookTing(long bookNetId, String bookPath) {
        this.bookNetId = bookNetId;
        this.bookPath = bookPath;
        this.readType = 1;
    }
}
