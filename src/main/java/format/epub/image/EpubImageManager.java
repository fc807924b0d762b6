package format.epub.image;

/**
 * The EPUB engine's image manager: created once in the main process at start-up, the latest
 * instance is the one in use.
 */
public class EpubImageManager {

    private static volatile EpubImageManager instance;

    public EpubImageManager() {
        instance = this;
    }
}
