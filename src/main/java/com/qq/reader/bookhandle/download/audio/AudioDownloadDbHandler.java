package com.qq.reader.bookhandle.download.audio;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.bookhandle.download.queue.DownloadTask;
import com.qq.reader.common.config2.AppConfig;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.Vector;

/**
 * The audio chapter downloads kept on disk (AppConfig.downloadMusicListDb), one row a chapter of a
 * book, in the order they were added; AudioDownloadManager restores its queue from it.
 */
public class AudioDownloadDbHandler {
    private static final String TAG = "AudioDownloadDbHandler";
    private static final String TABLE = "audio_task";

    private static volatile AudioDownloadDbHandler instance;

    private SQLiteDatabase db;

    public static AudioDownloadDbHandler getInstance() {
        if (instance == null) {
            synchronized (AudioDownloadDbHandler.class) {
                if (instance == null) {
                    instance = new AudioDownloadDbHandler();
                }
            }
        }
        return instance;
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            File file = new File(AppConfig.downloadMusicListDb);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " bookid INTEGER, chapterid INTEGER, audioid INTEGER, title TEXT, url TEXT, savedir TEXT,"
                    + " filename TEXT, status INTEGER, priority INTEGER, UNIQUE(bookid, chapterid))");
        }
        return db;
    }

    /** Keeps the task, or its new state when it is kept already. */
    public synchronized void saveTask(AudioDownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("bookid", task.bookId);
        values.put("chapterid", task.chapterId);
        values.put("audioid", task.audioId);
        values.put("title", task.title);
        values.put("url", task.getUrl());
        values.put("savedir", task.saveDir);
        values.put("filename", task.getFileName());
        values.put("status", task.getStatus());
        values.put("priority", task.priority);
        try {
            String[] key = {String.valueOf(task.bookId), String.valueOf(task.chapterId)};
            if (db().update(TABLE, values, "bookid = ? AND chapterid = ?", key) == 0) {
                db().insert(TABLE, null, values);
            }
        } catch (Exception e) {
            Log.e(TAG, "saveTask: " + e);
        }
    }

    /** The kept tasks in the order they were added. */
    public synchronized Vector<DownloadTask> loadTasks() {
        Vector<DownloadTask> tasks = new Vector<DownloadTask>();
        Cursor c = null;
        try {
            c = db().query(TABLE, new String[]{"bookid", "chapterid", "audioid", "title", "url", "savedir",
                    "filename", "status", "priority"}, null, null, null, null, "_id");
            while (c.moveToNext()) {
                // The restoring constructor takes the folder, the file name, the address and the
                // state in the order DownloadTask keeps them.
                tasks.add(new AudioDownloadTask(c.getLong(0), c.getInt(1), c.getString(3), c.getString(5),
                        c.getString(6), c.getString(4), c.getInt(7), c.getInt(8), c.getLong(2)));
            }
        } catch (Exception e) {
            Log.e(TAG, "loadTasks: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tasks;
    }

    /** Forgets every download of the book. */
    public synchronized void removeBook(long bookId) {
        try {
            db().delete(TABLE, "bookid = ?", new String[]{String.valueOf(bookId)});
        } catch (Exception e) {
            Log.e(TAG, "removeBook: " + e);
        }
    }

    /**
     * Moves the downloads of a book to its new id, with their files in the new book folder;
     * false when the database could not be changed.
     */
    public synchronized boolean updateBookId(long oldBookId, long newBookId, String newBookDir) {
        ContentValues values = new ContentValues();
        values.put("bookid", newBookId);
        if (newBookDir != null) {
            values.put("savedir", newBookDir.endsWith("/") ? newBookDir : newBookDir + "/");
        }
        try {
            db().update(TABLE, values, "bookid = ?", new String[]{String.valueOf(oldBookId)});
            return true;
        } catch (Exception e) {
            Log.e(TAG, "updateBookId: " + e);
            return false;
        }
    }
}
