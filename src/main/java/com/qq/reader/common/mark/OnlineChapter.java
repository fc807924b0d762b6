package com.qq.reader.common.mark;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One chapter of an online book as the chapter list (the book's toc file) describes it: its id
 * (1-based order in the book), its uuid (stable over list revisions), its name, price and md5.
 */
public class OnlineChapter implements Serializable {
    private static final long serialVersionUID = 1L;

    private long bookId;
    private int chapterId;
    private long uuid;
    private String chapterName;
    private float price;
    private boolean free;
    private String chapterMD5;
    private long chapterDirTimeStamp;
    private int commentCount;
    private int wordCount;

    public OnlineChapter() {
    }

    public OnlineChapter(long bookId, int chapterId, String chapterName) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
    }

    /** One entry of the toc's "chapters" array (cid, uuid, name, price, free, md5, words, comments). */
    public static OnlineChapter fromJson(long bookId, long dirTimeStamp, JSONObject json) {
        OnlineChapter chapter = new OnlineChapter(bookId, json.optInt("cid"), json.optString("name"));
        chapter.readJson(dirTimeStamp, json);
        return chapter;
    }

    /** The fields of a toc entry besides its id and name. */
    protected void readJson(long dirTimeStamp, JSONObject json) {
        uuid = json.optLong("uuid", chapterId);
        price = (float) json.optDouble("price", 0);
        free = json.optInt("free", price > 0 ? 0 : 1) == 1;
        chapterMD5 = json.optString("md5");
        wordCount = json.optInt("words");
        commentCount = json.optInt("comments");
        chapterDirTimeStamp = dirTimeStamp;
    }

    public long getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public long getUUID() {
        return uuid;
    }

    public String getChapterName() {
        return chapterName;
    }

    public float getPrice() {
        return price;
    }

    public boolean getBooleanIsFree() {
        return free;
    }

    public String getChapterMD5() {
        return chapterMD5;
    }

    /** The version of the chapter list this chapter was read from. */
    public long getChapterDirTimeStamp() {
        return chapterDirTimeStamp;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getWordCount() {
        return wordCount;
    }
}
