package com.qq.reader.bookhandle.module.bookchapter.online;

import android.util.LongSparseArray;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the chapter list answer says about a book: names, author, counts, prices and discounts, its
 * limited-free time, the VIP and ad settings for it, and its chapters by id and uuid.
 */
public class OnlineBookInfo {
    private long bookId;
    private String bookName = "";
    private String author = "";
    private String authorId = "";
    private String authorIconUrl = "";
    private String coverUrl = "";
    private String downloadUrl = "";
    private String bookExtra = "";
    private String publisher = "";
    private String publishDate = "";
    private String copyrightInfo = "";
    private String priceInfo = "";
    private String monthVipBookId = "";
    private long associatedBookId;
    private long audioBookId;
    private int totalChapterCount;
    private int finished;
    private int drmFlag;
    private int discount = 100;
    private int wordCount;
    private int commentCount;
    private int maxFreeChapters;
    private long disableAdTime;
    private int nightMode;
    private int batchBuyFlag;
    private boolean limitFree;
    private long limitFreeEndTime;
    private long expireTime;
    private final SparseArray<OnlineChapter> chapters = new SparseArray<>();
    private final LongSparseArray<Integer> uuidIndexMap = new LongSparseArray<>();

    public static OnlineBookInfo parse(JSONObject o) {
        OnlineBookInfo info = new OnlineBookInfo();
        info.bookId = o.optLong("bid");
        info.bookName = o.optString("title", "");
        info.author = o.optString("author", "");
        info.authorId = o.optString("authorId", "");
        info.authorIconUrl = o.optString("authorIcon", "");
        info.coverUrl = o.optString("cover", "");
        info.downloadUrl = o.optString("downloadUrl", "");
        info.bookExtra = o.optString("extra", "");
        info.publisher = o.optString("publisher", "");
        info.publishDate = o.optString("publishDate", "");
        info.copyrightInfo = o.optString("copyright", "");
        info.priceInfo = o.optString("priceInfo", "");
        info.monthVipBookId = o.optString("monthVipBookId", "");
        info.associatedBookId = o.optLong("associatedBookId");
        info.audioBookId = o.optLong("audioBookId");
        info.totalChapterCount = o.optInt("totalChapterCount");
        info.finished = o.optInt("finished");
        info.drmFlag = o.optInt("drm");
        info.discount = o.optInt("discount", 100);
        info.wordCount = o.optInt("wordCount");
        info.commentCount = o.optInt("commentCount");
        info.maxFreeChapters = o.optInt("maxFreeChapters");
        info.disableAdTime = o.optLong("disableAdTime");
        info.nightMode = o.optInt("nightMode");
        info.batchBuyFlag = o.optInt("batchBuy");
        info.limitFree = o.optBoolean("limitFree");
        info.limitFreeEndTime = o.optLong("limitFreeEndTime");
        info.expireTime = o.optLong("expireTime");
        JSONArray list = o.optJSONArray("chapters");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject c = list.optJSONObject(i);
                if (c == null) continue;
                OnlineChapter chapter = new OnlineChapter(info.bookId, c.optInt("id"), c.optLong("uuid"),
                        c.optString("name", ""), c.optInt("price"), c.optBoolean("free"));
                info.addChapter(chapter);
            }
        }
        if (info.totalChapterCount < info.chapters.size()) {
            info.totalChapterCount = info.chapters.size();
        }
        return info;
    }

    public void addChapter(OnlineChapter chapter) {
        chapters.put(chapter.getChapterId(), chapter);
        uuidIndexMap.put(chapter.getUUID(), chapter.getChapterId());
    }

    public OnlineChapter getChapter(int chapterId) {
        return chapters.get(chapterId);
    }

    /** Chapter id by chapter uuid. */
    public LongSparseArray<Integer> getUuidIndexMap() {
        return uuidIndexMap;
    }

    public int getChapterCount() {
        return Math.max(totalChapterCount, chapters.size());
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getBookExtra() {
        return bookExtra;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getCopyrightInfo() {
        return copyrightInfo;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public String getMonthVipBookId() {
        return monthVipBookId;
    }

    public long getAssociatedBookId() {
        return associatedBookId;
    }

    public long getAudioBookId() {
        return audioBookId;
    }

    public int getTotalChapterCount() {
        return getChapterCount();
    }

    public int getFinished() {
        return finished;
    }

    public int getDrmFlag() {
        return drmFlag;
    }

    public int getDiscount() {
        return discount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getMaxFreeChapters() {
        return maxFreeChapters;
    }

    public long getDisableAdTime() {
        return disableAdTime;
    }

    /** 1 when the book is read in night mode. */
    public int getNightMode() {
        return nightMode;
    }

    /** Not 0 when batch buying is offered. */
    public int getBatchBuyFlag() {
        return batchBuyFlag;
    }

    public boolean isLimitFree() {
        return limitFree && limitFreeEndTime > System.currentTimeMillis();
    }

    public long getLimitFreeEndTime() {
        return limitFreeEndTime;
    }

    /** When the chapter links of the list stop working. */
    public long getExpireTime() {
        return expireTime;
    }
}
