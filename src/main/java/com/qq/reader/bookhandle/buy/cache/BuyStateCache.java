package com.qq.reader.bookhandle.buy.cache;

import java.util.HashMap;
import java.util.Map;

/** The buy state of books known in this session (bought, buying), by book id. */
public class BuyStateCache {
    private static final Map<String, Integer> STATES = new HashMap<>();

    public static synchronized void put(String bookId, int state) {
        STATES.put(bookId, state);
    }

    public static synchronized Integer get(String bookId) {
        return STATES.get(bookId);
    }

    /** Forgets the book's state, so it is asked for again. */
    public static synchronized void remove(String bookId) {
        STATES.remove(bookId);
    }
}
