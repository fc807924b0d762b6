package com.qq.reader.core.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Database helper base under the name its subclasses use: a database at an absolute path, as
 * BaseSQLiteOpenHelper.
 */
public abstract class BaseDbOpenHelper extends BaseSQLiteOpenHelper {
    public BaseDbOpenHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(path, factory, version);
    }
}
