package format.epub.common.book;

public class BookEPub {
}
