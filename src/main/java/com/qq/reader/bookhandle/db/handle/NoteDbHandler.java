/*
 * Stores reading notes in a SQLite file at AppConfig.personalDb; db() opens it on first use and
 * creates its two tables. Every note insert goes through insertNote, which then calls touch to
 * upsert the noteinfo row for that user and book with the current time and synced = 0. Cloud data
 * comes in through saveNote(ChapterInfo), which inserts the marks and then sets that row to the
 * cloud's index, timestamp and synced = 1. getNote reads the row and uses queryNotes for the
 * notes. The public methods synchronize on the instance, which guards the one shared connection.
 */
package com.qq.reader.bookhandle.db.handle;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.login.LoginManager;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's notes on books (text ranges with a note), in AppConfig.personalDb: one row per note,
 * and per user and book a record (ChapterInfo: its chapter id is the book id) of when the notes last
 * changed and whether they were synced to the cloud.
 */
public class NoteDbHandler {
    private static final String TAG = "NoteDbHandler";
    private static final String NOTES = "notes";
    private static final String INFO = "noteinfo";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile NoteDbHandler instance;
    /**
     * Opened lazily by db() and reopened if something closed it; read it only through db().
     */
    private SQLiteDatabase db;

    public static NoteDbHandler getInstance() {
        if (instance == null) {
            synchronized (NoteDbHandler.class) {
                if (instance == null) {
                    instance = new NoteDbHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Every query calls this first, so a missing directory, file or table is created on demand;
     * CREATE TABLE IF NOT EXISTS makes repeated calls harmless.
     */
    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            File file = new File(AppConfig.personalDb);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + NOTES + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, userid TEXT,"
                    + " bookid INTEGER, startchapter INTEGER, startoffset INTEGER, endchapter INTEGER, endoffset INTEGER,"
                    + " startpos TEXT, endpos TEXT, digest TEXT, note TEXT, createtime INTEGER)");
            // The (author, bookid) key allows one record per user and book, which lets touch and
            // updateSyncState address it with an update.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + INFO + " (author TEXT, bookid INTEGER, chapterindex INTEGER,"
                    + " timestamp INTEGER, synced INTEGER, PRIMARY KEY (author, bookid))");
        }
        return db;
    }

    /**
     * Maps null to "", so a signed-out user's notes are stored and found under the empty user id.
     */
    private static String user(String userId) {
        return userId == null ? "" : userId;
    }

    /**
     * Any failure while reading the login state counts as signed out, giving "".
     */
    private static String currentUser() {
        try {
            return LoginManager.Companion.isLogin() ? user(LoginManager.Companion.getLoginUser().getUserId()) : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Keeps a note of the signed-in user on a book: the range by chapter and offset and by the
     * reader's places, and the note text. 1 when it was kept, 0 otherwise.
     */
    public synchronized int saveNote(long bookId, long startChapter, long startOffset, long endChapter, long endOffset,
            String startPos, String endPos, String content) {
        // SQLiteDatabase.insert returns -1 on failure, and insertNote also returns -1 when it
        // catches an exception; either way the caller gets 0.
        return insertNote(currentUser(), bookId, startChapter, startOffset, endChapter, endOffset, startPos, endPos,
                "", content, System.currentTimeMillis()) >= 0 ? 1 : 0;
    }

    private long insertNote(String userId, long bookId, long startChapter, long startOffset, long endChapter,
            long endOffset, String startPos, String endPos, String digest, String note, long createTime) {
        ContentValues v = new ContentValues();
        v.put("userid", user(userId));
        v.put("bookid", bookId);
        v.put("startchapter", startChapter);
        v.put("startoffset", startOffset);
        v.put("endchapter", endChapter);
        v.put("endoffset", endOffset);
        v.put("startpos", startPos);
        v.put("endpos", endPos);
        v.put("digest", digest);
        v.put("note", note);
        v.put("createtime", createTime);
        try {
            long id = db().insert(NOTES, null, v);
            // Runs even when the insert returned -1, so the record is marked unsynced with the
            // current time after any attempt.
            touch(userId, bookId, System.currentTimeMillis(), false);
            return id;
        } catch (Exception e) {
            Log.e(TAG, "insertNote: " + e);
            return -1;
        }
    }

    /** Keeps notes that came from the cloud: the record and each of its notes. */
    public synchronized boolean saveNote(ChapterInfo info) {
        if (info == null) {
            return false;
        }
        // Each mark is inserted as a new row with its own createtime; the book id is taken from
        // the info's chapter id.
        if (info.getMarks() != null) {
            for (BookMark m : info.getMarks()) {
                insertNote(info.getAuthor(), info.getChapterId(), m.getStartChapterId(), m.getStartOffset(),
                        m.getEndChapterId(), m.getEndOffset(), m.getStartPoint(), m.getEndPoint(), m.getDigest(),
                        m.getNote(), m.getCreateTime());
            }
        }
        // The inserts above already created the record through touch, so this update normally
        // finds it. With no marks and no stored record, it returns false and touch inserts the
        // record with chapterindex 0 and the cloud timestamp.
        return updateSyncState(info.getAuthor(), info.getChapterId(), info.getChapterIndex(), info.getTimestamp(), true)
                || touch(info.getAuthor(), info.getChapterId(), info.getTimestamp(), true);
    }

    /**
     * Upsert by update-then-insert: it returns true whether a row was updated or created, and
     * false only on an exception.
     */
    private boolean touch(String author, long bookId, long timestamp, boolean synced) {
        ContentValues v = new ContentValues();
        v.put("author", user(author));
        v.put("bookid", bookId);
        v.put("timestamp", timestamp);
        v.put("synced", synced ? 1 : 0);
        try {
            if (db().update(INFO, v, "author = ? AND bookid = ?", new String[]{user(author), String.valueOf(bookId)}) == 0) {
                // Only a new row gets chapterindex, so updating an existing row keeps its stored
                // index.
                v.put("chapterindex", 0);
                db().insert(INFO, null, v);
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "touch: " + e);
            return false;
        }
    }

    /** The user's notes on the book (chapter id = book id) and their record; null when there are none. */
    public synchronized ChapterInfo getNote(String author, long bookId) {
        Cursor c = null;
        ChapterInfo info = null;
        try {
            // An exception here is logged and leaves info null, so the notes can still be returned
            // below.
            c = db().query(INFO, null, "author = ? AND bookid = ?", new String[]{user(author), String.valueOf(bookId)},
                    null, null, null);
            if (c.moveToFirst()) {
                info = new ChapterInfo();
                info.setAuthor(user(author));
                info.setChapterId(bookId);
                info.setChapterIndex(c.getInt(c.getColumnIndex("chapterindex")));
                info.setTimestamp(c.getLong(c.getColumnIndex("timestamp")));
                // The status is the stored synced flag, 1 after cloud data and 0 after a local
                // insert.
                info.setStatus(c.getInt(c.getColumnIndex("synced")));
            }
        } catch (Exception e) {
            Log.e(TAG, "getNote: " + e);
        } finally {
            if (c != null) c.close();
        }
        List<BookMark> marks = queryNotes(author, bookId);
        // For example, a deleted book with no record and no notes gives null rather than an empty
        // ChapterInfo.
        if (info == null && marks.isEmpty()) {
            return null;
        }
        // Notes can exist without a record; the returned info then keeps ChapterInfo's default
        // index, timestamp and status.
        if (info == null) {
            info = new ChapterInfo();
            info.setAuthor(user(author));
            info.setChapterId(bookId);
        }
        info.setMarks(marks);
        return info;
    }

    /** The notes of the user on the book, in the order of their place. */
    public synchronized List<BookMark> queryNotes(String author, long bookId) {
        List<BookMark> list = new ArrayList<>();
        Cursor c = null;
        try {
            c = db().query(NOTES, null, "userid = ? AND bookid = ?", new String[]{user(author), String.valueOf(bookId)},
                    null, null, "startchapter, startoffset");
            while (c.moveToNext()) {
                // The row's _id becomes the mark id, which the three-argument deleteNote takes to
                // remove this note.
                BookMark m = new BookMark(c.getLong(c.getColumnIndex("_id")), c.getLong(c.getColumnIndex("createtime")),
                        "", c.getString(c.getColumnIndex("startpos")), c.getString(c.getColumnIndex("endpos")),
                        c.getString(c.getColumnIndex("digest")), c.getString(c.getColumnIndex("note")), 0,
                        c.getInt(c.getColumnIndex("startchapter")), c.getLong(c.getColumnIndex("startoffset")),
                        c.getInt(c.getColumnIndex("endchapter")), c.getLong(c.getColumnIndex("endoffset")),
                        bookId, 1);
                m.setBookId(bookId);
                list.add(m);
            }
        } catch (Exception e) {
            Log.e(TAG, "queryNotes: " + e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /** Removes the user's notes on the book and their record. */
    public synchronized boolean deleteNote(String author, long bookId) {
        try {
            db().delete(NOTES, "userid = ? AND bookid = ?", new String[]{user(author), String.valueOf(bookId)});
            // delete returns a count of 0 or more, so this is true even when nothing matched; only
            // an exception gives false.
            return db().delete(INFO, "author = ? AND bookid = ?", new String[]{user(author), String.valueOf(bookId)}) >= 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteNote: " + e);
            return false;
        }
    }

    /** Removes one note (by its id) of the user on the book; false when it was not there. */
    public synchronized boolean deleteNote(String userId, long markId, long bookId) {
        try {
            // Matching the user as well as the id keeps one user from removing another user's
            // note; the noteinfo record is left unchanged.
            return db().delete(NOTES, "_id = ? AND userid = ?", new String[]{String.valueOf(markId), user(userId)}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteNote: " + e);
            return false;
        }
    }

    /** Sets the record of the user's notes on the book: chapter index, change time and sync state. */
    public synchronized boolean updateSyncState(String author, long bookId, int chapterIndex, long timestamp, boolean synced) {
        ContentValues v = new ContentValues();
        v.put("chapterindex", chapterIndex);
        v.put("timestamp", timestamp);
        v.put("synced", synced ? 1 : 0);
        try {
            // Unlike touch, this never inserts: with no existing record it changes nothing and
            // returns false.
            return db().update(INFO, v, "author = ? AND bookid = ?", new String[]{user(author), String.valueOf(bookId)}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "updateSyncState: " + e);
            return false;
        }
    }
}
