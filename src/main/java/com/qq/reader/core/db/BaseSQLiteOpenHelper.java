package com.qq.reader.core.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qq.reader.core.BaseApplication;

import java.io.File;

/**
 * SQLiteOpenHelper for a database file at an absolute path (the app's own folders on storage)
 * rather than in the app's databases folder. The folder is made before the file is opened.
 */
public abstract class BaseSQLiteOpenHelper extends SQLiteOpenHelper {
    private final String path;

    public BaseSQLiteOpenHelper(String path, SQLiteDatabase.CursorFactory factory, int version) {
        super(BaseApplication.getInstance(), path, factory, version);
        this.path = path;
        makeParentDir();
    }

    private void makeParentDir() {
        if (path == null) {
            return;
        }
        File parent = new File(path).getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        makeParentDir();
        return super.getWritableDatabase();
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        makeParentDir();
        return super.getReadableDatabase();
    }

    public String getPath() {
        return path;
    }
}
