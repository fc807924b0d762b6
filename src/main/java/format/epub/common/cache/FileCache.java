package format.epub.common.cache;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The files unpacked from the open EPUB, by their path in the book. */
public class FileCache {
    private static final Map<String, File> CACHE = new HashMap<>();

    public static synchronized void clear() {
        CACHE.clear();
    }
}
