package format.epub.view;

/** An element of a laid-out line: a run of characters, or a space. */
public class ElementType2 {
    /** The space between words; one shared instance. */
    public static final ElementType2 SPACE = new ElementType2();
}
