package com.qq.reader.audiobook.util;

/**
 * Helpers of the audiobook pages.
 */
public class AudioUtility {

    /**
     * Whether the id is that of a book of the store (a positive id); a book without one (0, or
     * an imported file's) has no online detail to offer.
     */
    public static boolean isOutsideRange(long bookId) {
        return bookId > 0;
    }
}
