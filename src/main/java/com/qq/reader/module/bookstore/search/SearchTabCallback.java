package com.qq.reader.module.bookstore.search;

/**
 * Told by a search page's filter bar what the reader chose: the selected filters as one message,
 * a change of the open tab, and a new search parameter string.
 */
public interface SearchTabCallback {

    /**
     * The selected filters, formatted by the bar (formatSelectedData): by default the search's new
     * parameters.
     */
    default void onTabMessage(String txt) {
        setKeyword(txt);
    }

    void onIndexChanged(int from, int to);

    /** New search parameters from a filter panel; a listener that does not search ignores them. */
    default void setKeyword(String keyword) {
    }
}
