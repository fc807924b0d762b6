package format.epub.view;

import java.util.HashMap;
import java.util.Map;

/** A change of font in an EPUB paragraph; the typefaces already loaded are kept by font name. */
public class FontElement {
    private static final Map<String, Object> TYPEFACES = new HashMap<>();

    public static synchronized void clearCache() {
        TYPEFACES.clear();
    }
}
