package format.epub.common.cache;

import java.util.HashMap;
import java.util.Map;

/** The resources (images, style sheets) of the open EPUB, by their path in the book. */
public class ResourceCache {
    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void clear() {
        CACHE.clear();
    }
}
