package format.epub.runtime;

/** The state of the EPUB engine while a book is open; released when the book closes. */
public class EpubRuntime {
    private static EpubRuntime instance;

    public static synchronized EpubRuntime getInstance() {
        if (instance == null) {
            instance = new EpubRuntime();
        }
        return instance;
    }

    public void release() {
        synchronized (EpubRuntime.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
