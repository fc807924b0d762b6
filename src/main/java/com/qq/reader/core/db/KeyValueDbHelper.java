package com.qq.reader.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Helper of a small key/value database at an absolute path: subclasses create their tables in
 * createTables and reach the database through getReadDb and getWriteDb.
 */
public abstract class KeyValueDbHelper extends BaseSQLiteOpenHelper {
    public KeyValueDbHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(path, factory, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    public abstract void createTables(SQLiteDatabase db);

    public SQLiteDatabase getReadDb() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWriteDb() {
        return getWritableDatabase();
    }
}
