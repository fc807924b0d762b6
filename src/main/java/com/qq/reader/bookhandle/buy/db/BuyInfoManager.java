package com.qq.reader.bookhandle.buy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.db.BaseSQLiteOpenHelper;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The chapters the user has bought, per book (the server's "cids" of a book), kept in
 * bkd/buyinfo.db so that bought chapters are known without asking again. Chapters are only added:
 * a purchase is never taken back.
 */
public class BuyInfoManager {

    private static final String TAG = "BuyInfoManager";
    private static final String DB_NAME = "bkd/buyinfo.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "bought_chapter";

    private static volatile BuyInfoManager instance;

    private final BaseSQLiteOpenHelper helper;

    private BuyInfoManager() {
        helper = new BaseSQLiteOpenHelper(AppConstant.ROOT_PATH + DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                        + " (bookid TEXT NOT NULL, chapterid INTEGER NOT NULL, PRIMARY KEY (bookid, chapterid))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The context is not needed: the database lies in the app's folder. */
    public static BuyInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BuyInfoManager.class) {
                if (instance == null) {
                    instance = new BuyInfoManager();
                }
            }
        }
        return instance;
    }

    /** Closes the database; the next getInstance opens it again. */
    public static void release() {
        synchronized (BuyInfoManager.class) {
            if (instance != null) {
                instance.helper.close();
                instance = null;
            }
        }
    }

    /** Adds the bought chapters of the book to those known already. */
    public synchronized void saveBoughtChapters(String bookId, List<Integer> chapterIds) {
        if (bookId == null || chapterIds == null || chapterIds.isEmpty()) {
            return;
        }
        SQLiteDatabase db = null;
        try {
            db = helper.getWritableDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            for (Integer chapterId : chapterIds) {
                if (chapterId == null) {
                    continue;
                }
                values.clear();
                values.put("bookid", bookId);
                values.put("chapterid", chapterId);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "saveBoughtChapters: " + e);
        } finally {
            if (db != null && db.inTransaction()) {
                db.endTransaction();
            }
        }
    }

    /** The bought chapter ids of the book, in ascending order; empty when none are known. */
    public synchronized List<Integer> getBoughtChapterIds(String bookId) {
        List<Integer> ids = new ArrayList<Integer>();
        if (bookId == null) {
            return ids;
        }
        Cursor c = null;
        try {
            c = helper.getReadableDatabase().query(TABLE, new String[]{"chapterid"}, "bookid = ?",
                    new String[]{bookId}, null, null, "chapterid");
            while (c.moveToNext()) {
                ids.add(c.getInt(0));
            }
        } catch (Exception e) {
            Log.e(TAG, "getBoughtChapterIds: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ids;
    }

    /** Moves the bought chapters of a book to its new id; false when that failed. */
    public synchronized boolean updateBookId(long oldBookId, long newBookId) {
        try {
            ContentValues values = new ContentValues();
            values.put("bookid", String.valueOf(newBookId));
            helper.getWritableDatabase().updateWithOnConflict(TABLE, values, "bookid = ?",
                    new String[]{String.valueOf(oldBookId)}, SQLiteDatabase.CONFLICT_IGNORE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "updateBookId: " + e);
            return false;
        }
    }
}
