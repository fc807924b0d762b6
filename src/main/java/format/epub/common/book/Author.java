package format.epub.common.book;

/** An author (dc:creator) of an EPUB book. */
public class Author {
    public final String name;

    public Author(String name) {
        this.name = name;
    }
}
