/*
 * Keeps messages in one SQLite table keyed by mid and serves them by type. saveMessages inserts or
 * updates a whole batch in one transaction, with new rows unread. getMessages returns each stored
 * JSON, newest first, with an isRead flag added, and the mark and delete methods change the read
 * flag or remove rows. Every public method is synchronized on the handler, so calls from the
 * loading thread and others run one at a time. Failures are logged and give 0, an empty list or no
 * change instead of throwing.
 */
package com.qq.reader.module.qmessage.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.db.BaseSQLiteOpenHelper;
import com.qq.reader.service.MessageService;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The message store, in FilePaths.qMessageDbPath: one row a message (mid, type, subtype, time,
 * read flag and the message's JSON).
 */
public class MessageDatabaseHandler implements MessageService {
    private static final String TAG = "MessageDatabaseHandler";
    private static final String TABLE = "message";
    private static final int VERSION = 1;

    /**
     * Created by init, or lazily by db() when a call comes before init.
     */
    private DbHelper helper;

    @Override
    public void init(Context context) {
        helper = new DbHelper(FilePaths.qMessageDbPath);
    }

    /**
     * Lazy creation lets store calls work even if init was never called. The helper, not this
     * method, opens the database on first use.
     */
    private synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new DbHelper(FilePaths.qMessageDbPath);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Works as an upsert. It first updates the row with the message's mid, and only when no row
     * changed does it insert the message with isread 0 and count it. A message already stored
     * keeps its read flag. Example: a batch holding stored mid 5 and new mid 9 updates one row,
     * inserts one and returns 1.
     */
    @Override
    public synchronized int saveMessages(String json) {
        int added = 0;
        try {
            JSONArray messages = new JSONObject(json).optJSONArray("messages");
            // Unparsable JSON goes to the outer catch, and a missing "messages" array returns
            // here; both give 0.
            if (messages == null) {
                return 0;
            }
            SQLiteDatabase db = db();
            // The whole batch commits once. If the loop throws before setTransactionSuccessful,
            // endTransaction rolls every row of the batch back.
            db.beginTransaction();
            try {
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.optJSONObject(i);
                    // Entries without a mid have no key to match on, so they are skipped.
                    if (message == null || !message.has("mid")) {
                        continue;
                    }
                    ContentValues values = new ContentValues();
                    values.put("type", message.optInt("type"));
                    values.put("subtype", message.optInt("subtype"));
                    values.put("time", message.optLong("time"));
                    values.put("content", message.toString());
                    String[] mid = {String.valueOf(message.optLong("mid"))};
                    if (db.update(TABLE, values, "mid = ?", mid) == 0) {
                        values.put("mid", message.optLong("mid"));
                        values.put("isread", 0);
                        db.insert(TABLE, null, values);
                        added++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return added;
    }

    @Override
    public synchronized ArrayList<String> getMessages(int type) {
        ArrayList<String> result = new ArrayList<>();
        Cursor c = null;
        try {
            // Sorting by time DESC gives the newest-first order that the message list shows.
            c = db().query(TABLE, new String[]{"content", "isread"}, "type = ?",
                    new String[]{String.valueOf(type)}, null, null, "time DESC");
            while (c.moveToNext()) {
                try {
                    JSONObject message = new JSONObject(c.getString(0));
                    // The stored flag travels inside the JSON, because MessageBaseCard reads
                    // isRead to decide whether a message is new. A row whose content fails to
                    // parse is dropped; the rows after it still load.
                    message.put("isRead", c.getInt(1) == 1);
                    result.add(message.toString());
                } catch (JSONException e) {
                    Log.printErrStackTrace(TAG, e, null, null);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    @Override
    public synchronized int getUnreadCount(int type) {
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE type = ? AND isread = 0",
                    new String[]{String.valueOf(type)});
            // COUNT(*) always yields one row, so a type with no unread rows gives 0.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    @Override
    public synchronized void markAllRead(int type) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        try {
            db().update(TABLE, values, "type = ?", new String[]{String.valueOf(type)});
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    @Override
    public synchronized void markRead(long mid) {
        ContentValues values = new ContentValues();
        values.put("isread", 1);
        try {
            db().update(TABLE, values, "mid = ?", new String[]{String.valueOf(mid)});
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    @Override
    public synchronized void deleteMessage(long mid) {
        try {
            db().delete(TABLE, "mid = ?", new String[]{String.valueOf(mid)});
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
        }
    }

    @Override
    public synchronized long getLatestTime(int type) {
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT MAX(time) FROM " + TABLE + " WHERE type = ?",
                    new String[]{String.valueOf(type)});
            // MessageListFragment uses this value as the latest time for a tab. It also comes back
            // as 0 when the query fails.
            return c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    private static class DbHelper extends BaseSQLiteOpenHelper {
        DbHelper(String path) {
            super(path, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because mid is INTEGER PRIMARY KEY, it is the rowid, which allows one row per mid;
            // saveMessages relies on this to match rows.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (mid INTEGER PRIMARY KEY, type INTEGER,"
                    + " subtype INTEGER, time INTEGER, isread INTEGER DEFAULT 0, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
