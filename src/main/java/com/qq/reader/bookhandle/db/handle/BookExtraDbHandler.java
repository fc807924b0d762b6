package com.qq.reader.bookhandle.db.handle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * What is kept about a book besides its mark, in AppConfig.channelDb: where it came from (its
 * channel), its copyright note, the extra data the server gives with it (JSON) and the number of
 * its comments.
 */
public class BookExtraDbHandler {

    private static final String TAG = "BookExtraDbHandler";
    private static final String TABLE = "book_extra";

    private static volatile BookExtraDbHandler instance;

    private SQLiteDatabase db;

    /** The comments of a book, and how many of them are new to the user. */
    public static class CommentCount {
        public long bookId;
        public int commentCount;
        public int newCommentCount;
    }

    public static BookExtraDbHandler getInstance() {
        if (instance == null) {
            synchronized (BookExtraDbHandler.class) {
                if (instance == null) {
                    instance = new BookExtraDbHandler();
                }
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            File file = new File(AppConfig.channelDb);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (bookid TEXT PRIMARY KEY, channel TEXT,"
                    + " copyright TEXT, extra TEXT, commentcount INTEGER DEFAULT -1, newcommentcount INTEGER DEFAULT 0)");
        }
        return db;
    }

    /** Sets the given columns of the book's row, adding the row if there is none. */
    private synchronized void put(String bookId, ContentValues values) {
        try {
            if (db().update(TABLE, values, "bookid = ?", new String[]{bookId}) == 0) {
                values.put("bookid", bookId);
                db().insert(TABLE, null, values);
            }
        } catch (Exception e) {
            Log.e(TAG, "put: " + e);
        }
    }

    private synchronized String get(String bookId, String column) {
        Cursor c = null;
        try {
            c = db().query(TABLE, new String[]{column}, "bookid = ?", new String[]{bookId}, null, null, null);
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            Log.e(TAG, "get: " + e);
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void saveChannelSource(ChannelSource source) {
        if (source == null || source.getSourceId() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("channel", source.getSourceInfo());
        put(source.getSourceId(), values);
    }

    /** The channel the book came from, or null. */
    public ChannelSource queryChannelSource(String bookId) {
        String channel = get(bookId, "channel");
        return channel == null ? null : new ChannelSource(bookId, channel);
    }

    public void saveCopyright(String bookId, String copyright) {
        ContentValues values = new ContentValues();
        values.put("copyright", copyright);
        put(bookId, values);
    }

    public void saveBookExtra(String bookId, String extra) {
        ContentValues values = new ContentValues();
        values.put("extra", extra);
        put(bookId, values);
    }

    public void saveCommentCount(String bookId, int commentCount, int newCommentCount) {
        ContentValues values = new ContentValues();
        values.put("commentcount", commentCount);
        values.put("newcommentcount", newCommentCount);
        put(bookId, values);
    }

    /** Forgets what is kept about the book. */
    public synchronized void deleteBookExtra(String bookId) {
        try {
            db().delete(TABLE, "bookid = ?", new String[]{bookId});
        } catch (Exception e) {
            Log.e(TAG, "deleteBookExtra: " + e);
        }
    }

    /** The kept comment counts by book id. */
    public synchronized HashMap<Long, CommentCount> getCommentCounts() {
        HashMap<Long, CommentCount> counts = new HashMap<Long, CommentCount>();
        Cursor c = null;
        try {
            c = db().query(TABLE, new String[]{"bookid", "commentcount", "newcommentcount"},
                    "commentcount >= 0", null, null, null, null);
            while (c.moveToNext()) {
                try {
                    CommentCount count = new CommentCount();
                    count.bookId = Long.parseLong(c.getString(0));
                    count.commentCount = c.getInt(1);
                    count.newCommentCount = c.getInt(2);
                    counts.put(count.bookId, count);
                } catch (NumberFormatException ignored) {
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getCommentCounts: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return counts;
    }

    /**
     * Whether the book may be read aloud: its extra data says "tts": 0 when it may not; a book
     * without extra data may.
     */
    public boolean isTtsSupported(Context context, long bookId) {
        String extra = get(String.valueOf(bookId), "extra");
        if (TextUtils.isEmpty(extra)) {
            return true;
        }
        try {
            return new JSONObject(extra).optInt("tts", 1) != 0;
        } catch (Exception e) {
            return true;
        }
    }
}
