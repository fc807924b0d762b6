package format.epub.view.style;

/** The text styles of the open EPUB; made again for each book. */
public class StyleManager {
    private static StyleManager instance;

    public static synchronized void reset() {
        instance = null;
    }
}
