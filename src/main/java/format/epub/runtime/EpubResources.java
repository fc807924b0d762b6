package format.epub.runtime;

import java.util.HashMap;
import java.util.Map;

/** The open EPUB's resource files by name (fonts, images). */
public class EpubResources {
    private static final Map<String, String> RESOURCES = new HashMap<>();

    public static synchronized void clear() {
        RESOURCES.clear();
    }
}
