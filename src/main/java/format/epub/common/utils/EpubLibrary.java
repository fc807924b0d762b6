package format.epub.common.utils;

import android.content.Context;

/**
 * The EPUB engine's hold on the application: created once in the main process at start-up, the
 * latest instance is the one in use.
 */
public class EpubLibrary {

    private static volatile EpubLibrary instance;

    private final Context context;

    public EpubLibrary(Context context) {
        this.context = context.getApplicationContext();
        instance = this;
    }
}
