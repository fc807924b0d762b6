package com.qq.reader.bookhandle.db.handle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.common.config2.AppConfig;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The browsing history (AppConfig.onlineHistoryDb): what the user looked at online, one row per
 * item and type (0 a book, 1 a topic page, 2 an audiobook), with its title, cover and the time of
 * the last visit. The history screen lists it, newest first.
 */
public class OnlineHistoryDbHandler {

    private static final String TAG = "OnlineHistoryDbHandler";
    private static final String TABLE = "history";
    /** The history keeps this many items; older ones go. */
    private static final int MAX_ITEMS = 200;

    /** One item of the history. */
    public static class HistoryItem {
        public int type;
        public String bookId;
        public String title;
        public String coverUrl;
        /** The time of the last visit, in milliseconds. */
        public long time;
    }

    /** What the history screen is told when the history changes. */
    public interface Callback {
        void onHistoryChanged();
    }

    private static volatile OnlineHistoryDbHandler instance;

    private SQLiteDatabase db;

    public static OnlineHistoryDbHandler getInstance() {
        if (instance == null) {
            synchronized (OnlineHistoryDbHandler.class) {
                if (instance == null) {
                    instance = new OnlineHistoryDbHandler();
                }
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            File file = new File(AppConfig.onlineHistoryDb);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (type INTEGER, bookid TEXT, title TEXT,"
                    + " cover TEXT, time INTEGER, PRIMARY KEY (type, bookid))");
        }
        return db;
    }

    /** The history, newest first. */
    public synchronized List<HistoryItem> getHistoryList() {
        List<HistoryItem> items = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().query(TABLE, new String[]{"type", "bookid", "title", "cover", "time"}, null, null, null,
                    null, "time DESC");
            while (c.moveToNext()) {
                HistoryItem item = new HistoryItem();
                item.type = c.getInt(0);
                item.bookId = c.getString(1);
                item.title = c.getString(2);
                item.coverUrl = c.getString(3);
                item.time = c.getLong(4);
                items.add(item);
            }
        } catch (Exception e) {
            Log.e(TAG, "getHistoryList: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /**
     * Records a visit: the item moves to the top of the history with the title and cover given;
     * the oldest items go once the history is full.
     */
    public synchronized void addHistory(int type, String bookId, String title, String cover) {
        if (bookId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("bookid", bookId);
        values.put("title", title);
        values.put("cover", cover);
        values.put("time", System.currentTimeMillis());
        try {
            db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db().execSQL("DELETE FROM " + TABLE + " WHERE rowid NOT IN (SELECT rowid FROM " + TABLE
                    + " ORDER BY time DESC LIMIT ?)", new Object[]{MAX_ITEMS});
        } catch (Exception e) {
            Log.e(TAG, "addHistory: " + e);
        }
    }

    /** Throws when the database cannot be written, so the caller keeps the item it shows. */
    public synchronized void deleteHistory(int type, String bookId) {
        db().delete(TABLE, "type = ? AND bookid = ?", new String[]{String.valueOf(type), bookId});
    }

    /** Throws when the database cannot be written, so the caller keeps the items it shows. */
    public synchronized void deleteAll() {
        db().delete(TABLE, null, null);
    }

    /** An audiobook got a new id: its history moves to it. False when that failed. */
    public synchronized boolean updateBookId(long oldBookId, long newBookId) {
        try {
            ContentValues values = new ContentValues();
            values.put("bookid", String.valueOf(newBookId));
            db().updateWithOnConflict(TABLE, values, "type = 2 AND bookid = ?", new String[]{String.valueOf(oldBookId)},
                    SQLiteDatabase.CONFLICT_REPLACE);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "updateBookId: " + e);
            return false;
        }
    }
}
