/*
 * Keeps one int in memory and serves it through call: "set_cur_activity_count" stores the value
 * found in extras under "cur_activity_count", and "get_cur_activity_count" returns it in a new
 * Bundle under that key. The count starts at 0 whenever the provider's process starts.
 */
package com.qq.reader.common.inkscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.qq.reader.core.BaseApplication;

/**
 * Holds the number of started activities in the main process, so that every process reads and
 * writes one count through call().
 */
public class InkScreenProvider extends ContentProvider {

    /**
     * The authority is the application's package name plus ".inkscreen", resolved when the class
     * loads.
     */
    public static final Uri CONTENT_URI =
            Uri.parse("content://" + BaseApplication.getInstance().getPackageName() + ".inkscreen");

    private static final String KEY_COUNT = "cur_activity_count";

    private int curActivityCount;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Synchronized so that a set and a get arriving on different binder threads see one consistent
     * count.
     */
    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        if ("set_cur_activity_count".equals(method)) {
            if (extras != null) {
                // A missing key keeps the current count, since it is the default; null extras
                // leave it unchanged too.
                curActivityCount = extras.getInt(KEY_COUNT, curActivityCount);
            }
            return null;
        }
        if ("get_cur_activity_count".equals(method)) {
            Bundle result = new Bundle();
            result.putInt(KEY_COUNT, curActivityCount);
            return result;
        }
        // Any other method name goes to ContentProvider.call, which returns null.
        return super.call(method, arg, extras);
    }

    /**
     * There is no table: query and getType give null.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
