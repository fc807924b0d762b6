package com.qq.reader.bookhandle.db.handle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.oppo.book.R;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The books the user reads, one row a book (Mark.getId(): the book id, or the file path of a local
 * file) in AppConfig.defaultMarkDb. A row is on the bookshelf (inshelf = 1) or only remembers the
 * reading position of a book that was opened; a book's whole download adds its key and whether it
 * is complete.
 */
public class MarkDbHandler {

    private static final String TAG = "MarkDbHandler";
    private static final String TABLE = "mark";
    /** The user's own categories of the bookshelf; the built-in ones (Mark.CATEGORY_*) are not stored. */
    private static final String CATEGORY_TABLE = "category";
    /** User categories get ids from here on, clear of the built-in ones. */
    private static final int FIRST_USER_CATEGORY = 100;
    /** The chapters the chapter parser found in local book files, by the file's path. */
    private static final String CHAPTER_TABLE = "chaptermark";

    /** The columns in the order MarkFactory.fromCursor reads them. */
    private static final String[] MARK_COLUMNS = {"type", "bookid", "path", "author", "bookname",
            "encoding", "startpoint", "isread", "operatetime", "percent", "sortindex", "categoryid",
            "private", "description", "filelength", "hasnew", "totalchapter", "lastupdatetime",
            "lastupdatechapter", "finished", "netchannel", "downloadinfo", "chapterid", "chaptername",
            "drmflag", "autopay", "autocoupon", "cloudsyntime", "LimitFreeEndTime", "discount",
            "vipFreeEndTime", "downloadurl"};

    private static volatile MarkDbHandler instance;

    private SQLiteDatabase db;

    /** Old database files whose books were taken over by upgradeDatabase, until finishUpgrade. */
    private final List<File> upgradedFiles = new ArrayList<File>();

    public static MarkDbHandler getInstance() {
        if (instance == null) {
            synchronized (MarkDbHandler.class) {
                if (instance == null) {
                    instance = new MarkDbHandler();
                }
            }
        }
        return instance;
    }

    /** Closes the database; the next getInstance opens it again. */
    public static synchronized void resetInstance() {
        synchronized (MarkDbHandler.class) {
            if (instance != null) {
                instance.close();
                instance = null;
            }
        }
    }

    private synchronized SQLiteDatabase db() {
        if (db == null || !db.isOpen()) {
            File file = new File(AppConfig.defaultMarkDb);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (id TEXT PRIMARY KEY, type INTEGER,"
                    + " bookid INTEGER, path TEXT, author TEXT, bookname TEXT, encoding INTEGER,"
                    + " startpoint INTEGER, isread INTEGER, operatetime INTEGER, percent TEXT,"
                    + " sortindex INTEGER, categoryid INTEGER, private INTEGER, description TEXT,"
                    + " filelength INTEGER, hasnew INTEGER, totalchapter INTEGER, lastupdatetime INTEGER,"
                    + " lastupdatechapter TEXT, finished INTEGER, netchannel TEXT, downloadinfo TEXT,"
                    + " chapterid INTEGER, chaptername TEXT, drmflag INTEGER, autopay INTEGER,"
                    + " autocoupon INTEGER, cloudsyntime INTEGER, LimitFreeEndTime TEXT, discount INTEGER,"
                    + " vipFreeEndTime INTEGER, downloadurl TEXT, inshelf INTEGER DEFAULT 0,"
                    + " downloadkey TEXT, downloadfinished INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + CATEGORY_TABLE
                    + " (id INTEGER PRIMARY KEY, name TEXT NOT NULL UNIQUE)");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + CHAPTER_TABLE + " (path TEXT, idx INTEGER,"
                    + " bookid INTEGER, startpoint INTEGER, encoding INTEGER, description TEXT,"
                    + " filelength INTEGER, free INTEGER, PRIMARY KEY (path, idx))");
        }
        return db;
    }

    private synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    private static ContentValues toValues(Mark mark) {
        ContentValues v = new ContentValues();
        v.put("id", mark.getId());
        v.put("type", mark.getType());
        v.put("bookid", mark.getBookId());
        v.put("path", mark.getBookPath());
        v.put("author", mark.getAuthor());
        v.put("bookname", mark.getBookName());
        v.put("encoding", mark.getEncoding());
        v.put("startpoint", mark.getStartPoint());
        v.put("isread", mark.isRead() ? 1 : 0);
        v.put("operatetime", mark.getOperateTime());
        v.put("percent", mark.getPercentStr());
        v.put("sortindex", mark.getSortIndex());
        v.put("categoryid", mark.getCategoryID());
        v.put("private", mark.isPrivateProperty() ? 1 : 0);
        v.put("description", mark.getDescriptionStr());
        v.put("filelength", mark.getFileLength());
        v.put("hasnew", mark.hasNewContent() ? 1 : 0);
        v.put("totalchapter", mark.getTotalChapterCount());
        v.put("lastupdatetime", mark.getLastUpdateTime());
        v.put("lastupdatechapter", mark.getLastUpdateChapter());
        v.put("finished", mark.isFinished() ? 1 : 0);
        v.put("netchannel", mark.getNetChannelId());
        v.put("downloadinfo", mark.getDownloadInfo());
        v.put("chapterid", mark.getCurChapterId());
        v.put("chaptername", mark.getChapterName());
        v.put("drmflag", mark.getDrmflag());
        v.put("autopay", mark.isAutoPay() ? 1 : 0);
        v.put("autocoupon", mark.isAutoCoupon() ? 1 : 0);
        v.put("cloudsyntime", mark.getCloudSynTime());
        v.put("LimitFreeEndTime", mark.getLimitFreeEndTime());
        v.put("discount", mark.getDiscount());
        v.put("vipFreeEndTime", mark.getVipFreeEndTime());
        v.put("downloadurl", mark.getDownloadUrl());
        return v;
    }

    private static Mark fromCursor(Cursor c) {
        Mark mark = MarkFactory.fromCursor(c);
        mark.setDownloadUrl(c.getString(c.getColumnIndex("downloadurl")));
        return mark;
    }

    private List<Mark> query(String selection, String[] args, String orderBy) {
        List<Mark> marks = new ArrayList<Mark>();
        Cursor c = null;
        try {
            synchronized (this) {
                c = db().query(TABLE, MARK_COLUMNS, selection, args, null, null, orderBy);
                while (c.moveToNext()) {
                    marks.add(fromCursor(c));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "query: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return marks;
    }

    private synchronized int update(ContentValues values, String selection, String[] args) {
        try {
            return db().update(TABLE, values, selection, args);
        } catch (Exception e) {
            Log.e(TAG, "update: " + e);
            return 0;
        }
    }

    /** The stored mark of the book (id or local path), or null. */
    public Mark getMark(String id) {
        return getMark(id, false);
    }

    /**
     * @param shelfOnly only a book that is on the bookshelf, not one that was only opened
     */
    public Mark getMark(String id, boolean shelfOnly) {
        if (id == null) {
            return null;
        }
        List<Mark> marks = query(shelfOnly ? "id = ? AND inshelf = 1" : "id = ?", new String[]{id}, null);
        return marks.isEmpty() ? null : marks.get(0);
    }

    public Mark getMarkByPath(String path, boolean shelfOnly) {
        if (path == null) {
            return null;
        }
        List<Mark> marks = query(shelfOnly ? "path = ? AND inshelf = 1" : "path = ?", new String[]{path}, null);
        return marks.isEmpty() ? null : marks.get(0);
    }

    /** The books on the bookshelf, most recently read first. */
    public List<Mark> getAllMarks() {
        return query("inshelf = 1", null, "operatetime DESC");
    }

    /** Puts the book on the bookshelf; false when it was there already. */
    public boolean addMark(Mark mark) {
        return addMark(mark, true);
    }

    /**
     * Stores the book; with inShelf it is on the bookshelf. False when it was stored with that
     * shelf state already.
     */
    public synchronized boolean addMark(Mark mark, boolean inShelf) {
        Mark old = getMark(mark.getId(), inShelf);
        saveMark(mark, inShelf);
        return old == null;
    }

    /** Keeps the mark (reading position and book data), adding it if new, off the shelf. */
    public void saveMark(Mark mark) {
        saveMark(mark, false);
    }

    /**
     * Keeps the mark, adding it if new; with inShelf the book is (also) put on the bookshelf,
     * without it a book on the shelf stays there.
     */
    public synchronized void saveMark(Mark mark, boolean inShelf) {
        ContentValues values = toValues(mark);
        if (inShelf) {
            values.put("inshelf", 1);
        }
        if (update(values, "id = ?", new String[]{mark.getId()}) == 0) {
            try {
                db().insert(TABLE, null, values);
            } catch (Exception e) {
                Log.e(TAG, "saveMark: " + e);
            }
        }
    }

    /** Writes the mark over the stored one; a mark that is not stored stays away. */
    public void updateMark(Mark mark) {
        update(toValues(mark), "id = ?", new String[]{mark.getId()});
    }

    /** The end of the book's free reading in the monthly plan (-2: none any more). */
    public void updateVipFreeEndTime(long bookId, long endTime) {
        ContentValues values = new ContentValues();
        values.put("vipFreeEndTime", endTime);
        update(values, "bookid = ?", new String[]{String.valueOf(bookId)});
    }

    /** The book reads from its start again (its file changed). */
    public void resetMark(String id) {
        ContentValues values = new ContentValues();
        values.put("startpoint", 0);
        values.put("chapterid", 1);
        values.put("percent", "0");
        update(values, "id = ?", new String[]{id});
    }

    /** Whether the book has content the reader has not taken in yet (its file changed). */
    public void setMarkChanged(String id, boolean changed) {
        ContentValues values = new ContentValues();
        values.put("hasnew", changed ? 1 : 0);
        update(values, "id = ?", new String[]{id});
    }

    public synchronized void deleteMark(String id) {
        try {
            db().delete(TABLE, "id = ?", new String[]{id});
        } catch (Exception e) {
            Log.e(TAG, "deleteMark: " + e);
        }
    }

    /** Removes the books (shelf entry and reading position) in one go; false when that failed. */
    public synchronized boolean deleteMarks(List<Mark> marks) {
        if (marks == null || marks.isEmpty()) {
            return true;
        }
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            for (Mark mark : marks) {
                database.delete(TABLE, "id = ?", new String[]{mark.getId()});
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteMarks: " + e);
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Keeps the chapters found in the local book file at path, in their order; with replace the
     * chapters kept for the file before are dropped first.
     */
    public synchronized boolean saveMarks(String path, Mark[] chapters, boolean replace) {
        if (path == null || chapters == null) {
            return false;
        }
        SQLiteDatabase database = db();
        database.beginTransaction();
        try {
            if (replace) {
                database.delete(CHAPTER_TABLE, "path = ?", new String[]{path});
            }
            for (int i = 0; i < chapters.length; i++) {
                Mark chapter = chapters[i];
                ContentValues values = new ContentValues();
                values.put("path", path);
                values.put("idx", i);
                values.put("bookid", chapter.getBookId());
                values.put("startpoint", chapter.getStartPoint());
                values.put("encoding", chapter.getEncoding());
                values.put("description", chapter.getDescriptionStr());
                values.put("filelength", chapter.getFileLength());
                values.put("free", chapter.isFree() ? 1 : 0);
                database.insertWithOnConflict(CHAPTER_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "saveMarks: " + e);
            return false;
        } finally {
            database.endTransaction();
        }
    }

    /** The chapters kept for the local book file at path, in order; null when there are none. */
    public Mark[] getChapterMarks(String path) {
        if (path == null) {
            return null;
        }
        List<Mark> chapters = new ArrayList<Mark>();
        Cursor c = null;
        try {
            synchronized (this) {
                c = db().query(CHAPTER_TABLE, new String[]{"bookid", "startpoint", "encoding", "description",
                        "filelength", "free"}, "path = ?", new String[]{path}, null, null, "idx");
                while (c.moveToNext()) {
                    Mark chapter = MarkFactory.createMark(String.valueOf(c.getLong(0)), path, c.getLong(4));
                    chapter.setStartPoint(c.getLong(1)).setEncoding(c.getInt(2)).setDescriptionStr(c.getString(3))
                            .setPercentStr(c.getInt(5) == 1 ? "1" : null);
                    if (c.getLong(0) <= 0) {
                        chapter.setBookId(0);
                    }
                    chapters.add(chapter);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getChapterMarks: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return chapters.isEmpty() ? null : chapters.toArray(new Mark[0]);
    }

    /**
     * Drops the chapters kept for the local book file at path; with keepFirst the first chapter
     * stays. False when that failed.
     */
    public synchronized boolean deleteChapterMarks(String path, boolean keepFirst) {
        if (path == null) {
            return false;
        }
        try {
            db().delete(CHAPTER_TABLE, keepFirst ? "path = ? AND idx > 0" : "path = ?", new String[]{path});
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteChapterMarks: " + e);
            return false;
        }
    }

    /** Removes every book and every kept chapter list (a database that can't be restored). */
    public synchronized void clearAll() {
        try {
            db().delete(TABLE, null, null);
            db().delete(CHAPTER_TABLE, null, null);
        } catch (Exception e) {
            Log.e(TAG, "clearAll: " + e);
        }
    }

    /** Removes what is kept about the books besides their marks (BookExtraDbHandler). */
    public void deleteMarkRelatedData(List<Mark> marks) {
        if (marks == null) {
            return;
        }
        for (Mark mark : marks) {
            if (mark.getBookId() > 0) {
                BookExtraDbHandler.getInstance().deleteBookExtra(String.valueOf(mark.getBookId()));
            }
        }
    }

    /** The file of the book's whole download. */
    public void updateBookPath(long bookId, String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        update(values, "bookid = ?", new String[]{String.valueOf(bookId)});
    }

    /** Gives the mark the path of its downloaded file and keeps it; returns the mark. */
    public Mark updateMarkPath(Mark mark, String path) {
        if (mark == null) {
            return null;
        }
        mark.setBookPath(path);
        updateBookPath(mark.getBookId(), path);
        return mark;
    }

    /** A whole download of the book begins: its row exists and is not complete. */
    public synchronized void prepareDownloadMark(String id) {
        if (getMark(id) == null) {
            try {
                Mark mark = MarkFactory.markForBook(Long.valueOf(id)).setType(Mark.TYPE_ONLINE_EPUB)
                        .setOperateTime(System.currentTimeMillis());
                saveMark(mark, false);
            } catch (NumberFormatException e) {
                Log.e(TAG, "prepareDownloadMark: bad id " + id);
                return;
            }
        }
        setDownloadFinished(id, false);
    }

    public void updateDownloadKey(long bookId, String key) {
        ContentValues values = new ContentValues();
        values.put("downloadkey", key);
        update(values, "bookid = ?", new String[]{String.valueOf(bookId)});
    }

    public void setDownloadFinished(String id, boolean finished) {
        ContentValues values = new ContentValues();
        values.put("downloadfinished", finished ? 1 : 0);
        update(values, "id = ?", new String[]{id});
    }

    /** The book on the shelf that was read last, or null before any was read. */
    public Mark getCurrentBook() {
        List<Mark> marks = query("inshelf = 1 AND isread = 1", null, "operatetime DESC LIMIT 1");
        return marks.isEmpty() ? null : marks.get(0);
    }

    /** 1 keeps the book at the top of the shelf, 0 puts it back among the others. */
    public void updateSortIndex(String id, int sortIndex) {
        ContentValues values = new ContentValues();
        values.put("sortindex", sortIndex);
        update(values, "id = ?", new String[]{id});
    }

    /** The books on the shelf that the user put in one of their categories. */
    public List<Mark> getCategoryMarks() {
        return query("inshelf = 1 AND categoryid >= ?", new String[]{String.valueOf(FIRST_USER_CATEGORY)},
                "operatetime DESC");
    }

    /** The local files on the shelf. */
    public List<Mark> getLocalCategoryMarks() {
        return query("inshelf = 1 AND type = ?", new String[]{String.valueOf(Mark.TYPE_LOCAL)}, "operatetime DESC");
    }

    /** How many books on the shelf are in the category; all of them for Mark.CATEGORY_ALL_VALUE_ID. */
    public synchronized int getMarkCountByCategory(int categoryId) {
        Cursor c = null;
        try {
            if (categoryId == Mark.CATEGORY_ALL_VALUE_ID) {
                c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE inshelf = 1", null);
            } else {
                c = db().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE inshelf = 1 AND categoryid = ?",
                        new String[]{String.valueOf(categoryId)});
            }
            return c.moveToFirst() ? c.getInt(0) : 0;
        } catch (Exception e) {
            Log.e(TAG, "getMarkCountByCategory: " + e);
            return 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * The categories of the shelf with their book counts: all books, the books in no category of
     * the user's (the unsorted ones, with those of the old online category), then the user's
     * categories in the order they were made.
     */
    public synchronized ArrayList<MetroItem> getMetroItems() {
        ArrayList<MetroItem> items = new ArrayList<MetroItem>();
        String all = BaseApplication.Companion.getInstance().getString(R.string.bookshelf_category_all);
        String unsorted = BaseApplication.Companion.getInstance().getString(R.string.bookshelf_category_unsorted);
        items.add(new MetroItem(Mark.CATEGORY_ALL_VALUE_ID, all, all, getMarkCountByCategory(Mark.CATEGORY_ALL_VALUE_ID)));
        items.add(new MetroItem(Mark.CATEGORY_UNKNOWN_VALUE_ID, unsorted, unsorted,
                getMarkCountByCategory(Mark.CATEGORY_UNKNOWN_VALUE_ID) + getMarkCountByCategory(Mark.CATEGORY_ONLINE_VALUE_ID)));
        Cursor c = null;
        try {
            c = db().query(CATEGORY_TABLE, new String[]{"id", "name"}, null, null, null, null, "id");
            while (c.moveToNext()) {
                int id = c.getInt(0);
                String name = c.getString(1);
                items.add(new MetroItem(id, name, name, getMarkCountByCategory(id)));
            }
        } catch (Exception e) {
            Log.e(TAG, "getMetroItems: " + e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return items;
    }

    /** Makes a category of the user's; false when one of that name exists or it could not be stored. */
    public synchronized boolean addCategory(String name) {
        Cursor c = null;
        try {
            c = db().rawQuery("SELECT MAX(id) FROM " + CATEGORY_TABLE, null);
            int id = FIRST_USER_CATEGORY;
            if (c.moveToFirst() && !c.isNull(0)) {
                id = Math.max(FIRST_USER_CATEGORY, c.getInt(0) + 1);
            }
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("name", name);
            return db().insert(CATEGORY_TABLE, null, values) != -1;
        } catch (Exception e) {
            Log.e(TAG, "addCategory: " + e);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** False when there is no category of the old name or the new name is taken. */
    public synchronized boolean renameCategory(String oldName, String newName) {
        try {
            ContentValues values = new ContentValues();
            values.put("name", newName);
            return db().update(CATEGORY_TABLE, values, "name = ?", new String[]{oldName}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "renameCategory: " + e);
            return false;
        }
    }

    /** Removes the category; its books stay on the shelf, unsorted. False when there was none. */
    public synchronized boolean deleteCategory(String name) {
        SQLiteDatabase database = db();
        Cursor c = null;
        database.beginTransaction();
        try {
            c = database.query(CATEGORY_TABLE, new String[]{"id"}, "name = ?", new String[]{name}, null, null, null);
            if (!c.moveToFirst()) {
                return false;
            }
            String id = String.valueOf(c.getInt(0));
            ContentValues values = new ContentValues();
            values.put("categoryid", Mark.CATEGORY_UNKNOWN_VALUE_ID);
            database.update(TABLE, values, "categoryid = ?", new String[]{id});
            database.delete(CATEGORY_TABLE, "id = ?", new String[]{id});
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "deleteCategory: " + e);
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
            database.endTransaction();
        }
    }

    /** Removes a downloaded cover picture. */
    public void deleteCover(String imagePath) {
        if (imagePath == null) {
            return;
        }
        File file = new File(imagePath);
        if (file.exists() && !file.delete()) {
            Log.e(TAG, "cannot delete cover " + imagePath);
        }
    }

    /** The file of the database at the given path. */
    public File getDatabaseFile(String path) {
        return new File(path);
    }

    /**
     * Takes over the books of an old database file (the mark table of an earlier version, moved in
     * with the user's data): the columns this table has too are copied, a book stored here already
     * keeps its row. A missing file, or one without a mark table, is skipped.
     */
    public synchronized void upgradeDatabase(Context context, File oldDbFile) {
        if (oldDbFile == null || !oldDbFile.exists()
                || oldDbFile.getAbsolutePath().equals(new File(AppConfig.defaultMarkDb).getAbsolutePath())) {
            return;
        }
        Set<String> columns = new HashSet<String>();
        Cursor info = null;
        try {
            info = db().rawQuery("PRAGMA table_info(" + TABLE + ")", null);
            while (info.moveToNext()) {
                columns.add(info.getString(info.getColumnIndex("name")));
            }
        } finally {
            if (info != null) {
                info.close();
            }
        }
        SQLiteDatabase old = null;
        Cursor c = null;
        int count = 0;
        try {
            old = SQLiteDatabase.openDatabase(oldDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            c = old.query(TABLE, null, null, null, null, null, null);
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, values);
                if (!values.containsKey("id")) {
                    // The id as Mark.getId() forms it: the path of a local file, else the book id.
                    values.put("id", "1".equals(values.getAsString("type"))
                            ? values.getAsString("path") : values.getAsString("bookid"));
                }
                if (!values.containsKey("inshelf")) {
                    values.put("inshelf", 1);
                }
                for (String key : new ArrayList<String>(values.keySet())) {
                    if (!columns.contains(key)) {
                        values.remove(key);
                    }
                }
                if (values.getAsString("id") != null
                        && db().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1) {
                    count++;
                }
            }
            upgradedFiles.add(oldDbFile);
            Log.i(TAG, "upgradeDatabase: " + count + " books from " + oldDbFile);
        } catch (Exception e) {
            Log.e(TAG, "upgradeDatabase " + oldDbFile + ": " + e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (old != null) {
                old.close();
            }
        }
    }

    /**
     * Ends an upgrade: the old files whose books were taken over are removed, so that a later
     * upgrade doesn't bring back books the user has removed since.
     */
    public synchronized void finishUpgrade() {
        for (File file : upgradedFiles) {
            if (!file.delete()) {
                Log.e(TAG, "finishUpgrade: cannot delete " + file);
            }
        }
        upgradedFiles.clear();
    }

    // Bookmarks (user marks), in a table of their own.

    private static final String USER_MARK_TABLE = "usermark";

    private synchronized SQLiteDatabase markDb() {
        SQLiteDatabase d = db();
        d.execSQL("CREATE TABLE IF NOT EXISTS " + USER_MARK_TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " bookid INTEGER, path TEXT, bookname TEXT, chapter INTEGER, syntime INTEGER, startpoint INTEGER,"
                + " type INTEGER, operatetime INTEGER, percent TEXT, description TEXT)");
        return d;
    }

    /** The same book: by net id when it has one, else by its path. */
    private static String bookWhere(long bookId) {
        return bookId > 0 ? "bookid = ?" : "path = ?";
    }

    private static String bookArg(long bookId, String path) {
        return bookId > 0 ? String.valueOf(bookId) : String.valueOf(path);
    }

    /** Keeps a bookmark. */
    public synchronized boolean addUserMark(UserMark mark) {
        ContentValues v = new ContentValues();
        v.put("bookid", mark.getBookId());
        v.put("path", mark.getBookPath());
        v.put("bookname", mark.getBookName());
        v.put("chapter", mark.getCurChapterId());
        v.put("syntime", mark.getSynTime());
        v.put("startpoint", mark.getStartPoint());
        v.put("type", mark.getType());
        v.put("operatetime", mark.getOperateTime());
        v.put("percent", mark.getPercentStr());
        v.put("description", mark.getDescriptionStr());
        try {
            return markDb().insert(USER_MARK_TABLE, null, v) >= 0;
        } catch (Exception e) {
            Log.e(TAG, "addUserMark: " + e);
            return false;
        }
    }

    /** Whether a bookmark of the book is kept at the mark's place (its start point). */
    public synchronized boolean isUserMarkExist(UserMark mark) {
        Cursor c = null;
        try {
            c = markDb().query(USER_MARK_TABLE, new String[]{"_id"},
                    bookWhere(mark.getBookId()) + " AND startpoint = ?",
                    new String[]{bookArg(mark.getBookId(), mark.getBookPath()), String.valueOf(mark.getStartPoint())},
                    null, null, null);
            return c.moveToFirst();
        } catch (Exception e) {
            Log.e(TAG, "isUserMarkExist: " + e);
            return false;
        } finally {
            if (c != null) c.close();
        }
    }

    /** Removes the bookmarks of the book at the mark's place; false when there was none. */
    public synchronized boolean deleteUserMark(UserMark mark) {
        try {
            return markDb().delete(USER_MARK_TABLE, bookWhere(mark.getBookId()) + " AND startpoint = ?",
                    new String[]{bookArg(mark.getBookId(), mark.getBookPath()), String.valueOf(mark.getStartPoint())}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteUserMark: " + e);
            return false;
        }
    }

    /** The bookmarks of the book, newest first. */
    public synchronized List<Mark> getBookmarks(long bookId, String path) {
        List<Mark> list = new java.util.ArrayList<>();
        Cursor c = null;
        try {
            c = markDb().query(USER_MARK_TABLE, null, bookWhere(bookId), new String[]{bookArg(bookId, path)},
                    null, null, "operatetime DESC");
            while (c.moveToNext()) {
                UserMark m = new UserMark(c.getLong(c.getColumnIndex("bookid")), c.getString(c.getColumnIndex("path")),
                        c.getString(c.getColumnIndex("bookname")), c.getInt(c.getColumnIndex("chapter")),
                        c.getLong(c.getColumnIndex("syntime")), c.getLong(c.getColumnIndex("startpoint")),
                        c.getInt(c.getColumnIndex("type")), c.getLong(c.getColumnIndex("operatetime")),
                        c.getString(c.getColumnIndex("percent")), c.getString(c.getColumnIndex("description")));
                list.add(m);
            }
        } catch (Exception e) {
            Log.e(TAG, "getBookmarks: " + e);
        } finally {
            if (c != null) c.close();
        }
        return list;
    }

    /** Removes all bookmarks of the book; false when it had none. */
    public synchronized boolean deleteAllBookmarks(long bookId, String path) {
        try {
            return markDb().delete(USER_MARK_TABLE, bookWhere(bookId), new String[]{bookArg(bookId, path)}) > 0;
        } catch (Exception e) {
            Log.e(TAG, "deleteAllBookmarks: " + e);
            return false;
        }
    }

    /** The books whose reading place has been synced from the cloud (cloud sync time set). */
    public ArrayList<Mark> getCloudSyncMarks() {
        return new ArrayList<>(query("cloudsyntime > 0", null, "operatetime DESC"));
    }
}
