/*
 * Keeps a local SQLite table of app-ad entries. A lazily created shared handler owns an open
 * helper that creates the table on first open. Each operation opens the database, does its work
 * and closes the helper again, so no connection stays open between calls. Single saves and deletes
 * are queued as database tasks and run later, while the list save and the query run on the
 * caller's thread. The private workers and the list save are synchronized on the handler so they
 * don't interleave on the shared helper.
 */
package com.qq.reader.module.bookstore.advdata;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.common.storage.ReaderCacheBase;
import com.qq.reader.core.db.DbOpenHelper;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderDBTask;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class OppoAdvDbHandler extends ReaderCacheBase {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built handler to
     * other threads.
     */
    private static volatile OppoAdvDbHandler instance = null;
    /**
     * This is static but assigned in every constructor call, so a handler created after release
     * replaces the helper that every handler uses.
     */
    private static DbOpenHelper dbHelper;

    public static OppoAdvDbHandler getInstance() {
        OppoAdvDbHandler result = instance;
        if (result == null) {
            synchronized (OppoAdvDbHandler.class) {
                result = instance;
                if (result == null) {
                    result = new OppoAdvDbHandler();
                    instance = result;
                }
            }
        }
        return result;
    }

    public OppoAdvDbHandler() {
        dbHelper = new OppoAdvOpenHelper(FilePaths.oppoAdvDbPath,
                null, 1);
    }

    @Override
    public void release() {
        synchronized (OppoAdvDbHandler.class) {
            instance = null;
        }
    }

    /**
     * app_pkg_name is required, and app_status defaults to 0 when an insert omits it. "if not
     * exists" makes a repeated call harmless.
     */
    private void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table if not exists oppoAdv");
        sb.append(" (");
        sb.append("_id integer primary key autoincrement,");
        sb.append("app_pkg_name text not null,");
        sb.append("app_image text,");
        sb.append("app_name text,");
        sb.append("app_desc text,");
        sb.append("app_status integer default 0,");
        sb.append("app_save_time text");
        sb.append(");");
        db.execSQL(sb.toString());
    }

    private void upgradeTable(SQLiteDatabase db, int oldVersion) {

    }

    private class OppoAdvOpenHelper extends DbOpenHelper {

        public OppoAdvOpenHelper(String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeTable(db, oldVersion);
        }

    }

    /**
     * Returns at once; the write runs later through the task manager, so a read made straight
     * after may not see it yet.
     */
    public synchronized void saveAppData(OppoAdvData advData) {
        ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {

            @Override
            public void run() {
                saveAppDataToDb(advData);
            }
        });
    }


    /**
     * Upserts by package: a lookup on app_pkg_name decides between updating every matching row and
     * inserting a new one. Example: saving a package that is already stored updates that row and
     * keeps its _id, so its place in the newest-first query does not change.
     */
    private synchronized void saveAppDataToDb(OppoAdvData advData) {
        Log.d("OppoAppAdvHandler",
                "saveAppDataDB one "
                        + ((advData == null) ? "null" : ("" + advData.appName)));
        if (advData == null) {
            return;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("app_pkg_name", advData.appPkgName);
            values.put("app_image", advData.appImageUrl);
            values.put("app_name", advData.appName);
            values.put("app_desc", advData.appDesc);
            values.put("app_status", advData.appStatus);
            values.put("app_save_time", advData.appTime);

            cursor = db.query("oppoAdv", new String[]{"app_pkg_name"},
                    "app_pkg_name= ?", new String[]{"" + advData.appPkgName}, null, null, null);

            long result;
            if (cursor != null && cursor.getCount() > 0) {
                result = db.update("oppoAdv", values, "app_pkg_name= ?", new String[]{"" + advData.appPkgName});

            } else {
                result = db.insert("oppoAdv", null, values);
            }
            Log.d("Demon", "saveAppDataDB pkgName = " + advData.appPkgName + "   result = " + result);
            // update returns the number of changed rows and insert returns the new row id or -1,
            // so only a failed insert falls below zero.
            if (result < 0) {
                Log.e("DB", "saveAppData one with Error");
            }
        } catch (Exception e) {
            Log.e("DB", "saveFindPageCache with exception : " + e.getMessage());
        } finally {

            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                try {
                    dbHelper.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }


    /**
     * Queued in the same way as saveAppData; the boolean result of the delete is not passed back
     * to the caller.
     */
    public synchronized void deleteAppAdvData(String pkgName) {
        ReaderTaskManager.getInstance().addTask(new ReaderDBTask() {

            @Override
            public void run() {
                deleteAppAdvDataFromDb(pkgName);
            }
        });
    }


    /**
     * 从数据库中删除指定包名的数据.
     **/
    private synchronized boolean deleteAppAdvDataFromDb(String pkgName) {
        int result = 0;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            result = db.delete("oppoAdv", "app_pkg_name=?",
                    new String[]{"" + pkgName});
            Log.d("Demon", "delAppAdvDataDB pkgName = " + pkgName + "   result = " + result);
        } catch (Exception e) {
            Log.printErrStackTrace("OppoAppAdvHandler", e, null, null);
            Log.e("OppoAppAdvHandler", "delAppAdvData with exception : " + e.getMessage());
        } finally {
            dbHelper.close();
        }
        // True only if at least one row was removed; an exception leaves result at 0 and so gives
        // false.
        return result > 0;
    }


    /**
     * Runs on the calling thread and is used by SaveAppDataListTask. Each item is inserted as a
     * new row, walking the list from its end so that the first item gets the highest _id. Example:
     * [A, B, C] is inserted as C, B, A with rising ids, and the _id DESC query then returns A, B,
     * C, the list's own order.
     */
    synchronized void saveAppDataList(ArrayList<OppoAdvData> advDataList) {
        Log.d("OppoAppAdvHandler",
                "saveAppDataListDB "
                        + ((advDataList == null) ? "null" : ("" + advDataList.size())));
        if (advDataList == null || advDataList.size() <= 0) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();

            for (int j = advDataList.size() - 1; j >= 0; j--) {
                OppoAdvData advData = advDataList.get(j);
                ContentValues values = new ContentValues();
                values.put("app_pkg_name", advData.appPkgName);
                values.put("app_image", advData.appImageUrl);
                values.put("app_name", advData.appName);
                values.put("app_desc", advData.appDesc);
                values.put("app_status", advData.appStatus);
                values.put("app_save_time", advData.appTime);
                long result = db.insert("oppoAdv", null, values);
                if (result < 0) {
                    Log.e("DB", "saveAppDataList with Error");
                }
            }
        } catch (Exception e) {
            Log.e("DB", "saveFindPageCache with exception : " + e.getMessage());
        } finally {
            if (db != null) {
                try {
                    dbHelper.close();
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    public List<OppoAdvData> getAppAdvDataList() {
        return queryAppAdvDataList();
    }

    /**
     * Always returns a list, never null. It is empty when the table has no rows or the query
     * throws. Rows come newest-first by _id.
     */
    private synchronized List<OppoAdvData> queryAppAdvDataList() {


        List<OppoAdvData> list = new ArrayList<>();

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper
                    .getWritableDatabase();

            cursor = db.query(
                    "oppoAdv",
                    new String[]{"_id", "app_pkg_name", "app_image", "app_name", "app_desc", "app_status", "app_save_time"},
                    null,
                    null,
                    null, null, "_id DESC" , null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        OppoAdvData advData = new OppoAdvData();
                        // The indexes follow the projection above; index 0, _id, is read into no
                        // field.
                        advData.appPkgName = cursor.getString(1);
                        advData.appImageUrl = cursor.getString(2);
                        advData.appName = cursor.getString(3);
                        advData.appDesc = cursor.getString(4);
                        advData.appStatus = cursor.getInt(5);
                        advData.appTime = cursor.getString(6);
                        list.add(advData);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            Log.e("DB", "selectAppAdvData with exception: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                try {
                    dbHelper.close();
                } catch (Exception ee) {
                    // ignore
                }
            }
        }
        return list;
    }
}
