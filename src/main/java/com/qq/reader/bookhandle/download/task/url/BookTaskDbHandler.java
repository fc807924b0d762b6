/*
 * Persists book downloads as rows of a SQLite table keyed by book id, in the file
 * AppConfig.downloadListDb. Each call opens the database, creates the folder and table if they are
 * missing, and closes the database again. One static lock serializes every call across all
 * instances. Errors are logged and swallowed: a failed save or delete changes nothing, and a
 * failed query returns the rows it read before the error, possibly none.
 */
package com.qq.reader.bookhandle.download.task.url;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The book downloads kept on disk (AppConfig.downloadListDb), one row a book.
 */
public class BookTaskDbHandler {

    private static final String TAG = "BookTaskDbHandler";
    private static final String TABLE = "book_task";
    /**
     * The cursor indexes in query() follow this order, 0 for id through 12 for create_time, so
     * change both together.
     */
    private static final String[] COLUMNS = {"id", "name", "author", "uri", "image_uri", "version",
            "format", "from_type", "total_size", "current_size", "state", "file_path", "create_time"};

    /**
     * The lock is static, so handlers created separately still never open the database file at the
     * same time.
     */
    private static final Object lock = new Object();

    /**
     * Creating the table here makes the first call on a fresh install work; each caller must close
     * the returned database.
     */
    private SQLiteDatabase open() {
        File file = new File(AppConfig.downloadListDb);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id INTEGER PRIMARY KEY, name TEXT, author TEXT,"
                + " uri TEXT, image_uri TEXT, version INTEGER, format TEXT, from_type INTEGER,"
                + " total_size INTEGER, current_size INTEGER, state TEXT, file_path TEXT, create_time INTEGER)");
        return db;
    }

    public void saveTask(DownloadBookTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("name", task.getName());
        values.put("author", task.getAuthor());
        values.put("uri", task.getObjectURI());
        values.put("image_uri", task.getImageURI());
        values.put("version", task.getVersion());
        values.put("format", task.getBookFormat());
        values.put("from_type", task.getFromType());
        values.put("total_size", task.getSize());
        values.put("current_size", task.getCurrentSize());
        // The state is stored as its enum name, and query() reads it back with valueOf.
        values.put("state", task.getState().name());
        values.put("file_path", task.getFilePath());
        values.put("create_time", task.getCreateTime());
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = open();
                // Because id is the primary key, saving a task whose id already exists replaces
                // the whole row instead of failing.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                Log.e(TAG, "saveTask: " + e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    public void deleteTask(long bookId) {
        synchronized (lock) {
            SQLiteDatabase db = null;
            try {
                db = open();
                db.delete(TABLE, "id = ?", new String[]{String.valueOf(bookId)});
            } catch (Exception e) {
                Log.e(TAG, "deleteTask: " + e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }

    /** The kept download of the book, or null. */
    public DownloadBookTask queryTask(long bookId) {
        // Since id is the primary key, at most one row matches.
        List<DownloadBookTask> tasks = query("id = ?", new String[]{String.valueOf(bookId)});
        return tasks.isEmpty() ? null : tasks.get(0);
    }

    public List<DownloadBookTask> queryAllTasks() {
        return query(null, null);
    }

    private List<DownloadBookTask> query(String selection, String[] args) {
        List<DownloadBookTask> tasks = new ArrayList<DownloadBookTask>();
        synchronized (lock) {
            SQLiteDatabase db = null;
            Cursor c = null;
            try {
                db = open();
                // Rows come back oldest first, by create_time.
                c = db.query(TABLE, COLUMNS, selection, args, null, null, "create_time");
                while (c.moveToNext()) {
                    DownloadBookTask task = new DownloadBookTask(c.getLong(0), c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), c.getInt(5), c.getString(6), c.getInt(7), c.getLong(8));
                    task.setCurrentSize(c.getLong(9));
                    try {
                        // An unknown or null state name makes valueOf throw; the row still loads,
                        // as Paused.
                        task.setState(TaskStateEnum.valueOf(c.getString(10)));
                    } catch (Exception e) {
                        task.setState(TaskStateEnum.Paused);
                    }
                    task.setFilePath(c.getString(11));
                    task.setCreateTime(c.getLong(12));
                    tasks.add(task);
                }
            } catch (Exception e) {
                Log.e(TAG, "query: " + e);
            } finally {
                if (c != null) {
                    c.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return tasks;
    }
}
