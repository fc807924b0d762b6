package format.epub.common.util;

public class BookRecycler {
}
