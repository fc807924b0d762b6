/*
 * Describes a local UMD file: name, path and author as given, encoding fixed at 100.
 */
package com.qq.reader.readengine.model;

import java.io.File;

/** A local UMD book (encoding code 100). */
public class BookUmd extends IBook {

    public BookUmd(String bookName, String bookPath, String author) {
        this.bookName = bookName;
        this.bookPath = bookPath;
        this.author = author;
        this.encoding = 100;
        // A null path leaves length at 0; File.length() also gives 0 for a missing file.
        if (bookPath != null) {
            this.length = new File(bookPath).length();
        }
    }
}
