package format.epub.common.utils;

import format.epub.view.style.StyleManager;

/** Helpers of the EPUB engine. */
public class EpubUtils {

    /**
     * A reader setting changed (its id, as the reader's settings send it): the EPUB styles are
     * made again from the settings when the pages are laid out next.
     */
    public static void applySetting(int setting) {
        StyleManager.reset();
    }
}
