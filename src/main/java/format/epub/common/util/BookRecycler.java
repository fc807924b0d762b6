package format.epub.common.util;

import format.epub.common.book.BookEPub;

/** Gives up what a book read only for its metadata holds. */
public class BookRecycler {
    public static void recycle(BookEPub book) {
        if (book != null) {
            book.release();
        }
    }
}
