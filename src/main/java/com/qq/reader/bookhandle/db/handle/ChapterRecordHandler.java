package com.qq.reader.bookhandle.db.handle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.qq.reader.core.BaseApplication;

/** The chapters of online books that were read (by chapter id and uuid), for reading records. */
public class ChapterRecordHandler {
    private static volatile ChapterRecordHandler instance;

    public static ChapterRecordHandler getInstance() {
        if (instance == null) {
            synchronized (ChapterRecordHandler.class) {
                if (instance == null) {
                    instance = new ChapterRecordHandler();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BaseApplication.Companion.getInstance().getSharedPreferences("chapter_record", Context.MODE_PRIVATE);
    }

    /** Records that the chapter was read; with notify the handler hears message 1258. */
    public void saveReadChapter(String bookId, int chapterId, long uuid, boolean notify, Handler handler) {
        prefs().edit().putLong(bookId + "_" + chapterId, uuid).putInt(bookId + "_last", chapterId).apply();
        if (notify && handler != null) {
            handler.sendEmptyMessage(1258);
        }
    }

    public boolean isChapterRead(String bookId, int chapterId) {
        return prefs().contains(bookId + "_" + chapterId);
    }

    /** The chapter of the book read last, 0 for none. */
    public int getLastReadChapter(String bookId) {
        return prefs().getInt(bookId + "_last", 0);
    }
}
