package com.qq.reader.module.discovery.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.db.BaseSQLiteOpenHelper;
import com.qq.reader.module.discovery.data.DiscoverySectionItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

/**
 * The discovery feed's cache, in rootPath + "discovery.db": one row a feed card (its feed index
 * and the card's JSON), so the tab shows the last feed at once and pages back through older cards.
 */
public class DiscoveryDbManager {
    private static final String TAG = "DiscoveryDbManager";
    private static final String TABLE = "feeds";
    private static final int VERSION = 1;

    private static volatile DiscoveryDbManager sInstance;
    private DbHelper helper;

    private DiscoveryDbManager() {
    }

    public static DiscoveryDbManager getInstance() {
        if (sInstance == null) {
            synchronized (DiscoveryDbManager.class) {
                if (sInstance == null) {
                    sInstance = new DiscoveryDbManager();
                }
            }
        }
        return sInstance;
    }

    /** Opens the database (made on first use). */
    public synchronized void init() {
        if (helper == null) {
            helper = new DbHelper(FilePaths.rootPath + "discovery.db");
        }
    }

    private synchronized SQLiteDatabase db() {
        init();
        return helper.getWritableDatabase();
    }

    /**
     * A page of cached cards, newest (highest index) first: the newest pageSize cards when isFirst,
     * else the pageSize cards below beforeIndex.
     */
    public synchronized ArrayList<DiscoverySectionItem> queryFeeds(boolean isFirst, long beforeIndex, int pageSize) {
        ArrayList<DiscoverySectionItem> items = new ArrayList<>();
        Cursor cursor = null;
        try {
            String where = isFirst ? null : "feedindex < ?";
            String[] args = isFirst ? null : new String[]{String.valueOf(beforeIndex)};
            cursor = db().query(TABLE, new String[]{"feedindex", "content"}, where, args, null, null,
                    "feedindex DESC", String.valueOf(pageSize));
            while (cursor.moveToNext()) {
                DiscoverySectionItem item = new DiscoverySectionItem();
                item.id = cursor.getLong(0);
                item.name = cursor.getString(1);
                items.add(item);
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /** Stores the cards a feed page brought, each under its feed index. */
    public synchronized void saveFeeds(ArrayList<DiscoverySectionItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (DiscoverySectionItem item : items) {
                ContentValues values = new ContentValues();
                values.put("feedindex", item.id);
                values.put("content", item.name);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            db.endTransaction();
        }
    }

    /** Rewrites the JSON of one cached card (its counts changed on screen). */
    public synchronized void updateCard(long index, String json) {
        try {
            ContentValues values = new ContentValues();
            values.put("content", json);
            db().update(TABLE, values, "feedindex = ?", new String[]{String.valueOf(index)});
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    private static class DbHelper extends BaseSQLiteOpenHelper {
        DbHelper(String path) {
            super(path, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (feedindex INTEGER PRIMARY KEY, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
