package com.qq.reader.readengine.model;

import com.qq.reader.common.mark.Mark;

import java.io.File;

/**
 * A text book: a local .txt file, one chapter file of an online book, or an online book read
 * chapter by chapter (built from its mark, with the chapter files made by createMulitFile).
 */
public class BookTxt extends IBook {

    public BookTxt(String bookName, String bookPath, String author, int encoding, String bookShortName,
            long bookNetId) {
        this.bookName = bookName;
        this.bookPath = bookPath;
        this.author = author;
        this.encoding = encoding;
        this.bookShortName = bookShortName;
        this.bookNetId = bookNetId;
        if (bookPath != null) {
            this.length = new File(bookPath).length();
        }
    }

    /** An online book; its path is the mark's, or else the folder of its chapter files. */
    public BookTxt(Mark mark, int encoding) {
        this.bookName = mark.getBookName();
        this.bookShortName = mark.getBookShortName();
        this.author = mark.getAuthor();
        this.bookNetId = mark.getBookId();
        String path = mark.getBookPath();
        this.bookPath = path != null && path.length() > 0 ? path : mark.getFileDir();
        this.encoding = encoding;
        this.length = mark.getFileLength();
    }
}
