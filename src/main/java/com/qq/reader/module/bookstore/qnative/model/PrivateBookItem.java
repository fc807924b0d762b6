package com.qq.reader.module.bookstore.qnative.model;

/**
 * A book of the shelf and whether it is to be private (hidden from the user's public shelf).
 */
public class PrivateBookItem {

    private String bookId;
    private boolean privateBook;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isPrivate() {
        return privateBook;
    }

    public void setPrivate(boolean privateBook) {
        this.privateBook = privateBook;
    }
}
