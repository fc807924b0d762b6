/*
 * Keeps a SQLite table that maps each offline resource key to its expected SHA-256 hex string. A
 * lazily created singleton owns one open helper. The query, insert and clear methods are
 * synchronized on that instance, and each one gets the database, does its work and closes the
 * helper, so no connection stays open between calls. Errors are logged rather than thrown, so
 * callers see an empty string or a skipped write.
 */
package com.qq.reader.web.offline.resource.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.db.BaseDbOpenHelper;
import com.tencent.mars.xlog.Log;

public class OfflineDbHelper {

    private static OfflineDbHelper instance;
    private static DbOpenHelper dbHelper;
    private static final String dbPath = AppConstant.ROOT_PATH + "offline_sha256_kv.db";

    /**
     * Synchronized so that two first callers cannot build two instances, each of which would
     * replace the shared static open helper.
     */
    public static synchronized OfflineDbHelper getInstance() {
        if (instance == null) {
            instance = new OfflineDbHelper();
        }
        return instance;
    }

    private OfflineDbHelper() {
        // The database file opens only on the first getWritableDatabase call; if the file is new,
        // onCreate runs and creates the table.
        dbHelper = new DbOpenHelper(dbPath, null, DbOpenHelper.DATABASE_VERSION);
    }

    /**
     * Looks up the stored hash for the exact key given and returns the first matching row the
     * cursor yields. Returns an empty string when no row matches or any step throws, and
     * FileVerifier treats that as a failed check.
     */
    public synchronized String querySha256(String url) {
        String sha256 = "";
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.query(DbOpenHelper.Column.OFFLINE_SHA256_KV.TABLE_NAME,
                    new String[]{DbOpenHelper.Column.OFFLINE_SHA256_KV.SHA_256}, DbOpenHelper.Column.OFFLINE_SHA256_KV.URL + " =?", new String[]{url},
                    null, null, null, null);
            if (cursor.moveToFirst()) {
                sha256 = cursor.getString(cursor.getColumnIndex(DbOpenHelper.Column.OFFLINE_SHA256_KV.SHA_256));
            }
        } catch (Exception e) {
            Log.printErrStackTrace("OfflineDBHelper", e, null, null);
            Log.e("OfflineDBHelper", e.getMessage());
        } finally {
            try {
                if (db != null) {
                    dbHelper.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                Log.printErrStackTrace("OfflineDBHelper", e, null, null);
                Log.e("OfflineDBHelper", e.getMessage());
            }
        }
        return sha256;
    }

    /**
     * Adds a row without looking for an existing key, so inserting the same url again adds a
     * second row. A failed insert is only logged.
     */
    public synchronized void insertKv(String url, String sha256) {
        Log.i("OfflineDBHelper", "insertKV");
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(DbOpenHelper.Column.OFFLINE_SHA256_KV.URL, url);
            values.put(DbOpenHelper.Column.OFFLINE_SHA256_KV.SHA_256, sha256);

            db.insert(DbOpenHelper.Column.OFFLINE_SHA256_KV.TABLE_NAME, null, values);

        } catch (Exception e) {
            Log.i("OfflineDBHelper", "insertKV:" + e.toString());
            Log.printErrStackTrace("OfflineDBHelper", e, null, null);
        } finally {
            if (db != null) {
                try {
                    dbHelper.close();
                } catch (Exception e) {
                    Log.printErrStackTrace("OfflineDBHelper", e, null, null);
                }
            }
        }
    }

    /**
     * Empties the table by dropping it and creating it again; if the drop throws, the table is not
     * recreated.
     */
    public synchronized void clear() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.execSQL("drop table if exists " + DbOpenHelper.Column.OFFLINE_SHA256_KV.TABLE_NAME);
            // Needed because onCreate runs only for a new database file, so without this later
            // queries and inserts would find no table.
            createTable(db);
        } catch (Exception e) {
            Log.printErrStackTrace("ChannelHandler", e, null, null);
            Log.e("DB", "clear with exception : " + e.getMessage());
        } finally {
            dbHelper.close();
        }
    }

    private void createTable(SQLiteDatabase db) {
        try {
            db.execSQL(DbOpenHelper.Sql.OFFLINE_SHA256_KV.CREATE_TABLE);
        } catch (Exception e) {
            Log.printErrStackTrace("OfflineDBHelper", e, null, null);
            Log.e("OfflineDBHelper", "createTable : " + e.getMessage());
        }
    }

    private void upgradeTable(SQLiteDatabase db, int oldVersion) {
    }

    /**
     * Non-static so that its create and upgrade callbacks can call the outer helper's table
     * methods.
     */
    private class DbOpenHelper extends BaseDbOpenHelper {

        public final static int DATABASE_VERSION = 1;

        public DbOpenHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            createTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            upgradeTable(sqLiteDatabase, oldVersion);
        }

        class Sql {
            static final String CREATE_TABLE_IF_NOT_EXIST = "create table if not exists ";
            static final String INTEGER_PRIMARY_KEY_AUTOINCREMENT = " integer primary key autoincrement,";
            static final String TEXT_NOT_NULL = " text not null,";

            final class OFFLINE_SHA256_KV {
                /**
                 * Yields "create table if not exists offline_sha256_kv (_id integer primary key
                 * autoincrement,url text not null,sha256 text not null);", so a null url or hash
                 * is rejected on insert.
                 */
                static final String CREATE_TABLE =
                        CREATE_TABLE_IF_NOT_EXIST + Column.OFFLINE_SHA256_KV.TABLE_NAME + " ("
                                + Column._ID + INTEGER_PRIMARY_KEY_AUTOINCREMENT
                                + Column.OFFLINE_SHA256_KV.URL + TEXT_NOT_NULL
                                + Column.OFFLINE_SHA256_KV.SHA_256 + " text not null"
                                + ");";
            }

        }

        class Column {
            static final String _ID = "_id";

            final class OFFLINE_SHA256_KV {
                static final String TABLE_NAME = "offline_sha256_kv";
                static final String URL = "url";
                static final String SHA_256 = "sha256";
            }

        }

    }
}
