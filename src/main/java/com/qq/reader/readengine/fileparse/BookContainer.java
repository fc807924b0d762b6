package com.qq.reader.readengine.fileparse;

import com.qq.reader.readengine.model.IBook;

/**
 * An open book source that the reader kernels lay out: a text file, the chapters of an online
 * book, a UMD or an EPUB file. Positions in it are ChapterMarkInfo.
 */
public abstract class BookContainer {
    protected IBook book;
    /** Set once the source is found unreadable (missing or damaged file). */
    protected boolean invalid;

    public IBook getBook() {
        return book;
    }

    /** The container the search runs on: the container itself. */
    public BookContainer getInput() {
        return this;
    }

    /** Length of the book's file in bytes, 0 when there is no book. */
    public long getFileLength() {
        return book == null ? 0L : book.getLength();
    }

    public boolean isInvalid() {
        return invalid;
    }

    /** Closes the open file; the container can be opened again. */
    public abstract void close();

    /** Drops what the container holds (buffers, models); called when the reader goes away. */
    public abstract void release();
}
