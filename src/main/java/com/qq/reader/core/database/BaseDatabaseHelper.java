package com.qq.reader.core.database;

import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.core.db.BaseSQLiteOpenHelper;

/**
 * Database helper base under the name its subclasses use: a database at an absolute path, as
 * BaseSQLiteOpenHelper.
 */
public abstract class BaseDatabaseHelper extends BaseSQLiteOpenHelper {
    public BaseDatabaseHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(path, factory, version);
    }
}
