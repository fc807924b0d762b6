/*
 * Stores string values under string keys for the page bridge, in one SQLite table of a database
 * file under the app's database directory. It works through a single shared instance whose methods
 * are all synchronized on it. Reads return null, and writes do nothing beyond logging, when the
 * database throws. Callers choose insertKV or updateKV themselves, since neither checks whether
 * the key already exists.
 */
package com.qq.reader.web.js;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.core.config.MessageActivity;
import com.qq.reader.core.db.KeyValueDbHelper;
import com.tencent.mars.xlog.Log;

/**
 * The key/value store of the pages' JSStorage bridge: one table of keys (k) and values (v) in a
 * database of the app.
 */
public class JSStorageHandler {
    private static final String TAG = "JSStorageHandler";
    private static final String TABLE = "jsstoragekv";
    private static final String DB_FILE = MessageActivity.databaseDir + "jsstorage_kv.db";

    private static JSStorageHandler instance;

    private final KeyValueDbHelper dbHelper;

    public static synchronized JSStorageHandler getInstance() {
        if (instance == null) {
            instance = new JSStorageHandler();
        }
        return instance;
    }

    private JSStorageHandler() {
        // Database version 1; createTables only adds the table when it is absent, so running it
        // again keeps the stored rows.
        dbHelper = new KeyValueDbHelper(DB_FILE, null, 1) {
            @Override
            public void createTables(SQLiteDatabase db) {
                db.execSQL("create table if not exists " + TABLE
                        + " (_id integer primary key autoincrement, k text not null, v text not null);");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The value of key, or null when it has none.
     */
    public synchronized String selectKV(String key) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadDb().query(TABLE, new String[]{"v"}, "k = ?", new String[]{key},
                    null, null, null, null);
            // Only the first matching row is read; with several rows for one key, the query sets
            // no order among them.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (Exception e) {
            Log.e(TAG, "selectKV: " + e.getMessage());
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Always adds a row: inserting a key that is already stored leaves two rows for it, and
     * updateKV then changes both.
     */
    public synchronized void insertKV(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("k", key);
            values.put("v", value);
            dbHelper.getWriteDb().insert(TABLE, null, values);
        } catch (Exception e) {
            Log.e(TAG, "insertKV: " + e.getMessage());
        }
    }

    public synchronized void updateKV(String key, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put("v", value);
            // Changes every row with this key; with no such row, nothing is written.
            dbHelper.getWriteDb().update(TABLE, values, "k = ?", new String[]{key});
        } catch (Exception e) {
            Log.e(TAG, "updateKV: " + e.getMessage());
        }
    }

    public synchronized void deleteKV(String key) {
        try {
            dbHelper.getWriteDb().delete(TABLE, "k = ?", new String[]{key});
        } catch (Exception e) {
            Log.e(TAG, "deleteKV: " + e.getMessage());
        }
    }

    public synchronized void clearKV() {
        try {
            // A null where clause deletes every row of the table.
            dbHelper.getWriteDb().delete(TABLE, null, null);
        } catch (Exception e) {
            Log.e(TAG, "clearKV: " + e.getMessage());
        }
    }
}
