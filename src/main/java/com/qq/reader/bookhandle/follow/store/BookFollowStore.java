/*
 * Keeps the ids of followed books as one string set in the private preferences "book_follow".
 * Every method is static synchronized on the class, so read-modify-write updates do not
 * interleave.
 */
package com.qq.reader.bookhandle.follow.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.qq.reader.core.BaseApplication;

import java.util.HashSet;
import java.util.Set;

/** The books the user follows (for update notices), kept in the preferences. */
public class BookFollowStore {
    private static final String PREFS = "book_follow";
    private static final String KEY = "followed";

    private static SharedPreferences prefs() {
        return BaseApplication.Companion.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized boolean contains(String bookId) {
        return prefs().getStringSet(KEY, new HashSet<String>()).contains(bookId);
    }

    public static synchronized void add(String bookId) {
        // The set from getStringSet is copied and a new set is stored, because the returned
        // instance must not be modified.
        Set<String> set = new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
        set.add(bookId);
        // apply() writes to disk in the background, but later reads of the preferences already see
        // the new set.
        prefs().edit().putStringSet(KEY, set).apply();
    }

    public static synchronized void remove(String bookId) {
        Set<String> set = new HashSet<>(prefs().getStringSet(KEY, new HashSet<String>()));
        set.remove(bookId);
        prefs().edit().putStringSet(KEY, set).apply();
    }
}
