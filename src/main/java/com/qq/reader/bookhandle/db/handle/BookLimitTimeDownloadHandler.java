/*
 * Singleton that keeps limited-time download records for books in a SQLite table,
 * booklimitdownload.db, in the bookmark directory. Each record holds a book id, an end time string
 * and a discount. All public methods are synchronized, and those that touch the database open it
 * through the helper and close the helper before returning, so every call reopens the file.
 * saveBookLimitDownload calls isLimitDownload first, which works because Java monitors are
 * reentrant. Database errors are logged and turned into false, an empty list or no write, instead
 * of being thrown.
 */
package com.qq.reader.bookhandle.db.handle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.database.BaseDatabaseHelper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class BookLimitTimeDownloadHandler {
    /**
     * Static, but assigned in the private constructor, so it exists only once getInstance has
     * created the instance.
     */
    private static BookLimitDbHelper dbHelper;
    private static BookLimitTimeDownloadHandler instance;
    /**
     * Projection used by the queries. getAllBookLimitDownloads reads the id, end time and discount
     * by positions 1, 2 and 3 of this array.
     */
    String[] columns = {"_id", "book_mark_id", "book_limit_end_time", "discount"};

    public static class BookLimitDownloadData extends BaseEntity {
        public String bookLimitEndTime;
        public String bookMarkId;
        public int discount;
    }

    /**
     * A non-static inner class, so onCreate can call the owning instance's createTable. onUpgrade
     * does nothing, so raising the version leaves the existing table as it is.
     */
    private class BookLimitDbHelper extends BaseDatabaseHelper {
        public BookLimitDbHelper(String str, SQLiteDatabase.CursorFactory cursorFactory, int i) {
            super(str, cursorFactory, i);
        }

        @Override
        public void onCreate(SQLiteDatabase sQLiteDatabase) {
            BookLimitTimeDownloadHandler.this.createTable(sQLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        }
    }

    /**
     * The synchronized method and the inner block lock the same class monitor. The first call
     * creates the instance, and later calls return it.
     */
    public static synchronized BookLimitTimeDownloadHandler getInstance() {
        BookLimitTimeDownloadHandler bookLimitTimeDownloadHandler;
        synchronized (BookLimitTimeDownloadHandler.class) {
            if (instance == null) {
                instance = new BookLimitTimeDownloadHandler();
            }
            bookLimitTimeDownloadHandler = instance;
        }
        return bookLimitTimeDownloadHandler;
    }

    private BookLimitTimeDownloadHandler() {
        // The file and table are created on the first getWritableDatabase, through onCreate.
        dbHelper = new BookLimitDbHelper(FilePaths.bookmarkDirPath + "booklimitdownload.db", null, 1);
    }

    private void createTable(SQLiteDatabase sQLiteDatabase) {
        try {
            // book_mark_id has no unique constraint, and discount is 100 when no value is given.
            sQLiteDatabase.execSQL("create table if not exists booklimitdownload (_id integer primary key autoincrement,book_mark_id  text not null,book_limit_end_time  text,discount  integer default 100);");
        } catch (Exception e) {
            Log.printErrStackTrace("BookLimitTimeDownloadHandler", e, null, null);
            Log.e("BookLimitTimeDownloadHandler", "createTable channel db with exception : " + e.getMessage());
        }
    }

    /**
     * Single quotes in the id are doubled so the id stays one SQL string literal: a'b becomes
     * 'a''b'. This deletes every row with that id and returns true if at least one was removed. A
     * null id throws inside the try and yields false.
     */
    public synchronized boolean removeByBookId(String str) {
        int deleted;
        try {
            deleted = dbHelper.getWritableDatabase().delete("booklimitdownload", "book_mark_id= '" + str.replace("'", "''") + "'", null);
        } catch (Exception e) {
            Log.printErrStackTrace("BookLimitTimeDownloadHandler", e, null, null);
            Log.e("BookLimitTimeDownloadHandler", "removeBookLimitDownloadByBookId with exception : " + e.getMessage());
            deleted = 0;
        } finally {
            dbHelper.close();
        }
        return deleted > 0;
    }

    /**
     * Writes only when the id and end time are non-empty, the discount is exactly 0 and no row for
     * the id exists yet; otherwise it does nothing. For example, ("b1", "t", 0) inserts a row, the
     * same call again is skipped, and ("b1", "t", 80) is ignored.
     */
    public synchronized void saveBookLimitDownload(String str, String str2, int i) {
        if (!(TextUtils.isEmpty(str) || i != 0 || TextUtils.isEmpty(str2) || isLimitDownload(str))) {
            SQLiteDatabase sQLiteDatabase = null;
            try {
                sQLiteDatabase = dbHelper.getWritableDatabase();
                if (sQLiteDatabase != null) {
                    sQLiteDatabase.beginTransaction();
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("book_mark_id", str);
                    contentValues.put("book_limit_end_time", str2);
                    contentValues.put("discount", Integer.valueOf(i));
                    // With no _id given and no unique constraint on book_mark_id, this replace
                    // acts as a plain insert. The isLimitDownload check above is what keeps one
                    // row per id.
                    sQLiteDatabase.replace("booklimitdownload", null, contentValues);
                    // endTransaction commits only after this flag is set. If replace throws, the
                    // catch ends the transaction without it, and the write is rolled back.
                    sQLiteDatabase.setTransactionSuccessful();
                }
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.endTransaction();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                dbHelper.close();
            } catch (Exception e2) {
                Log.printErrStackTrace("BookLimitFreeHandler", e2, null, null);
                e2.printStackTrace();
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.endTransaction();
                    } catch (SQLException e3) {
                        e3.printStackTrace();
                    }
                }
                dbHelper.close();
            } catch (Throwable th) {
                if (sQLiteDatabase != null) {
                    try {
                        sQLiteDatabase.endTransaction();
                    } catch (SQLException e4) {
                        e4.printStackTrace();
                    }
                }
                dbHelper.close();
                throw th;
            }
        }
    }

    /**
     * True when at least one row has this id, using the same quote doubling as removeByBookId.
     * Errors, including a null id, are logged and give false.
     */
    public synchronized boolean isLimitDownload(String str) {
        boolean result = false;
        synchronized (this) {
            Cursor cursor = null;
            try {
                cursor = dbHelper.getWritableDatabase().query("booklimitdownload", this.columns, "book_mark_id= '" + str.replace("'", "''") + "'", null, null, null, null);
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = true;
                }
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace("BookLimitTimeDownloadHandler", e, null, null);
                Log.e("BookLimitTimeDownloadHandler", "isLimitDownload  " + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
                throw th;
            }
        }
        return result;
    }

    /**
     * Rows read before an error stay in the returned list, and the list is empty when the table is
     * empty or the query fails at once.
     */
    public synchronized List<BookLimitDownloadData> getAllBookLimitDownloads() {
        List<BookLimitDownloadData> list;
        synchronized (this) {
            list = new ArrayList<>();
            Cursor cursor = null;
            try {
                cursor = dbHelper.getWritableDatabase().query("booklimitdownload", this.columns, null, null, null, null, null);
                // The walk runs from the last row back to the first, so the list is the reverse of
                // the query's row order; the query has no ORDER BY. moveToLast is false on an
                // empty cursor, so the loop body never runs then.
                if (cursor.moveToLast()) {
                    do {
                        cursor.getInt(0);
                        String string = cursor.getString(1);
                        String string2 = cursor.getString(2);
                        int i = cursor.getInt(3);
                        BookLimitDownloadData bookLimitDownloadData = new BookLimitDownloadData();
                        bookLimitDownloadData.bookMarkId = string;
                        bookLimitDownloadData.bookLimitEndTime = string2;
                        bookLimitDownloadData.discount = i;
                        list.add(bookLimitDownloadData);
                    } while (cursor.moveToPrevious());
                }
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
            } catch (Exception e) {
                Log.printErrStackTrace("BookLimitTimeDownloadHandler", e, null, null);
                Log.e("BookLimitTimeDownloadHandler", "getAllBookLimitDownloadList with exception: " + e.toString());
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
            } catch (Throwable th) {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.close();
                throw th;
            }
        }
        return list;
    }
}
