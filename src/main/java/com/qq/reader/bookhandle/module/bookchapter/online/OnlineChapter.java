package com.qq.reader.bookhandle.module.bookchapter.online;

/** A chapter of an online book in its chapter list: id (from 1), uuid, name, price and whether it is free. */
public class OnlineChapter {
    private long bookId;
    private int chapterId;
    private long uuid;
    private String chapterName = "";
    private int price;
    private boolean free;
    private String md5 = "";
    private int commentCount;

    public OnlineChapter() {
    }

    public OnlineChapter(long bookId, int chapterId, long uuid, String chapterName, int price, boolean free) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.uuid = uuid;
        this.chapterName = chapterName;
        this.price = price;
        this.free = free;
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

    public int getPrice() {
        return price;
    }

    public boolean getBooleanIsFree() {
        return free;
    }

    public String getChapterMD5() {
        return md5;
    }

    public void setChapterMD5(String md5) {
        this.md5 = md5;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
