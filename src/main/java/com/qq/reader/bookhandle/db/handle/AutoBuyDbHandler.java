package com.qq.reader.bookhandle.db.handle;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.core.BaseApplication;

/**
 * The books whose next chapters are bought on their own while reading, and the chapter whose link
 * has to be fetched again (its old one ran out).
 */
public class AutoBuyDbHandler {
    private static volatile AutoBuyDbHandler instance;

    public static AutoBuyDbHandler getInstance() {
        if (instance == null) {
            synchronized (AutoBuyDbHandler.class) {
                if (instance == null) {
                    instance = new AutoBuyDbHandler();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.Companion.getInstance().getSharedPreferences("auto_buy", Context.MODE_PRIVATE);
    }

    public boolean isAutoBuy(String bookId) {
        return prefs().getBoolean("auto_" + bookId, false);
    }

    public void setAutoBuy(String bookId, boolean autoBuy) {
        prefs().edit().putBoolean("auto_" + bookId, autoBuy).apply();
    }

    /** The chapter of the book is to be fetched again. */
    public void refreshChapter(long bookId, int chapterId) {
        prefs().edit().putInt("refresh_" + bookId, chapterId).apply();
    }

    /** The chapter waiting to be fetched again, 0 for none. */
    public int getRefreshChapter(long bookId) {
        return prefs().getInt("refresh_" + bookId, 0);
    }
}
