package com.qq.reader.bookhandle.update.dao;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chapter counts of online books as they were before their last update, by book id (how many
 * chapters are new since).
 */
public class BookUpdateDao {
    private static final String PREFS = "book_update";
    private final SharedPreferences prefs;

    public BookUpdateDao(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveChapterCount(String bookId, int chapterCount) {
        prefs.edit().putInt(bookId, chapterCount).apply();
    }
}
