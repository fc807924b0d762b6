/*
 * Exposes one SQLite table, parameterkv, of text key/value rows through the ContentProvider query,
 * insert, delete and update calls. A private KeyValueDbHelper subclass backs the table, and its
 * createTables hook issues "create table if not exists". Writes that change something notify
 * observers of the caller's URI. On SQLiteReadOnlyDatabaseException, query, insert and update
 * rebuild the helper if the database file has vanished, yet still return null or -1 for that call.
 * Other exceptions are logged and give the same failure values. The URI never selects a table, and
 * getType returns null for every URI.
 */
package com.qq.reader.common.multiprocess.binderpool;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.net.Uri;

import com.qq.reader.core.config.MessageActivity;
import com.qq.reader.core.db.KeyValueDbHelper;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class ParameterProvider extends ContentProvider {

	private Context context;
    /**
     * The path is plain concatenation, so databaseDir must end with a separator for the file to
     * sit inside that directory.
     */
    private final String dbFileName = MessageActivity.databaseDir
            + "parameter_kv.db";
	private KeyValueDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        // Kept for notifyChange in the write methods, which is why onCreate has to run before any
        // of them.
        context = getContext();
        // The version is 1. Passing a higher number would route an existing database through
        // onUpgrade to migrate.
        dbHelper = new ParameterDbHelper(dbFileName, null, 1);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Log.i("ParameterProvider", "query");
        try {
            // Projection, selection, arguments and sort order pass straight from the caller;
            // groupBy, having and limit are always null.
            Cursor cursor = dbHelper.getReadDb().query("parameterkv",
                    projection, selection, selectionArgs, null, null, sortOrder,
                    null);
            return cursor;
        } catch (SQLiteReadOnlyDatabaseException ex) {
            Log.e("ParameterProvider", ex.getMessage());
            File file = new File(dbFileName);
            // The helper is replaced only when the file is gone. If the file still exists, the
            // read-only error simply yields null, and the next call uses the same helper.
            if (!file.exists()) {
                dbHelper = null;
                dbHelper = new ParameterDbHelper(dbFileName, null, 1);
            }
        } catch (Exception ex) {
            Log.e("ParameterProvider", ex.getMessage());
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            long rowId = dbHelper.getWriteDb().insert("parameterkv",
                    null, values);
            // SQLite's insert reports failure as -1, which is mapped to a null Uri. On success the
            // caller's own URI comes back, without the new row id appended.
            if (rowId == -1) {
                return null;
            }
            context.getContentResolver().notifyChange(uri, null);
            return uri;
        } catch (SQLiteReadOnlyDatabaseException ex) {
            Log.e("ParameterProvider", ex.getMessage());
            File file = new File(dbFileName);
            if (!file.exists()) {
                dbHelper = null;
                dbHelper = new ParameterDbHelper(dbFileName, null, 1);
            }
        } catch (Exception ex) {
            Log.e("ParameterProvider", ex.getMessage());
        }
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 marks an error, distinct from 0 rows deleted. Observers are notified only when at
        // least one row was removed.
        int count = -1;
        try {
            count = dbHelper.getWriteDb().delete("parameterkv", selection,
                    selectionArgs);
            if (count > 0)
                context.getContentResolver().notifyChange(uri, null);
        } catch (Exception ex) {
            Log.e("ParameterProvider", ex.getMessage());
            count = -1;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        // As in delete, -1 means failure, and notifyChange fires only when count is above 0. An
        // update matching no rows returns 0 silently.
        int count = -1;
        try {
            count = dbHelper.getWriteDb().update("parameterkv", values,
                    selection, selectionArgs);
            if (count > 0)
                context.getContentResolver().notifyChange(uri, null);
        } catch (SQLiteReadOnlyDatabaseException ex) {
            Log.e("ParameterProvider", ex.getMessage());
            File file = new File(dbFileName);
            if (!file.exists()) {
                dbHelper = null;
                dbHelper = new ParameterDbHelper(dbFileName, null, 1);
            }
            count = -1;
        } catch (Exception ex) {
            Log.e("ParameterProvider", ex.getMessage());
            count = -1;
        }
        return count;
    }

    private class ParameterDbHelper extends KeyValueDbHelper {

        public ParameterDbHelper(String name, SQLiteDatabase.CursorFactory factory,
                int version) {
            super(name, factory, version);
        }

        @Override
        public void createTables(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            migrate(db, oldVersion);
        }

        private void createTable(SQLiteDatabase database) {
            try {
                // Only k and v are not null; nothing makes k unique. Inserting the key "a" twice
                // therefore stores two rows, and a query on k = 'a' returns both.
                database.execSQL("create table if not exists "
                        + "parameterkv"
                        + " (_id integer primary key autoincrement,"
                        + "k text not null,v text not null);");
            } catch (Exception e) {
                Log.printErrStackTrace("JSStorage", e, null, null);
                Log.e("JSStorageHandler", "createTable : " + e.getMessage());
            }
        }

        private void migrate(SQLiteDatabase db, int oldVersion) {}

    }

}
