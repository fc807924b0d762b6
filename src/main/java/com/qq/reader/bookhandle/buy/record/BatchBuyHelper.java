package com.qq.reader.bookhandle.buy.record;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.core.BaseApplication;

/**
 * Remembers, per book, how many of its paid chapters the user has not bought, as the batch
 * chooser last counted them; the reader offers batch buying while some are left.
 */
public class BatchBuyHelper {
    private static final String PREFS = "batch_buy";
    private static final String KEY_PREFIX = "unbuy_";

    private static SharedPreferences prefs() {
        return BaseApplication.Companion.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveUnpurchasedCount(long bookId, int count) {
        prefs().edit().putInt(KEY_PREFIX + bookId, count).apply();
    }

    /** The count last saved for the book, -1 when the book was never counted. */
    public static int getUnBuyCountCache(long bookId) {
        return prefs().getInt(KEY_PREFIX + bookId, -1);
    }
}
