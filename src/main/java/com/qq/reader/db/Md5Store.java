/*
 * Keeps a set of MD5 strings in a SQLite table, so later calls can check whether a value was
 * recorded before. One helper, built when the class loads with a fixed database path, serves both
 * operations. addMd5 and containsMd5 are synchronized on the class. Each opens the database, does
 * one operation, then closes the helper in finally, so no connection stays open between calls.
 * Errors are logged or printed and swallowed.
 */
package com.qq.reader.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qq.reader.core.db.BaseDbHelper;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.tencent.mars.xlog.Log;

public class Md5Store {
    private static Md5DbHelper dbHelper;

    static {
        synchronized (Md5Store.class) {
            if (dbHelper == null) {
                dbHelper = new Md5DbHelper(ReadEngineConfig.LOCAL_BOOK_UP_DB_PATH, null, 1);
            }
        }
    }

    private static class Md5DbHelper extends BaseDbHelper {

        public Md5DbHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static void createTables(final SQLiteDatabase writableDatabase) {
        writableDatabase.execSQL("create table if not exists localmd5db (_id integer primary key "
                + "autoincrement,localmd5 text not null);");

        // The unique index allows at most one row per localmd5 value, and the replace in addMd5
        // relies on that.
        writableDatabase.execSQL(
                "create unique index if not exists idx on localmd5db" + " (localmd5);");
    }

    public synchronized static void addMd5(String md5) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("localmd5", md5);
            // replace deletes any row whose localmd5 equals the new value and then inserts, so
            // adding an existing MD5 leaves exactly one row instead of failing on the index.
            db.replace("localmd5db", null, values);
        } catch (Exception e) {
            Log.e("DB", "localbook upload addMd5Str with exception : " + e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    public synchronized static boolean containsMd5(String md5) {
        Cursor cursor = null;
        String cursor_md5 = null;
        try {
            cursor = dbHelper.getWritableDatabase().query("localmd5db", new String[] {"localmd5"},
                    "localmd5=?", new String[] {md5}, null, null, null);
            // The unique index means at most one row matches, so the loop ends holding that row's
            // value, or null when nothing matched.
            if (cursor.moveToFirst()) {
                do {
                    cursor_md5 = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception eout) {
            eout.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            dbHelper.close();
        }
        // A null or empty value, including one left by an exception, gives false.
        return cursor_md5 != null && !TextUtils.isEmpty(cursor_md5);
    }
}
