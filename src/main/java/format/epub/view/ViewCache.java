package format.epub.view;

import java.util.HashMap;
import java.util.Map;

/** Laid-out pieces of the open EPUB, by paragraph. */
public class ViewCache {
    private static final Map<Integer, Object> CACHE = new HashMap<>();

    public static synchronized void clear() {
        CACHE.clear();
    }
}
