package com.qq.reader.bookhandle.module.bookchapter.online;

import android.util.LongSparseArray;

import com.qq.reader.bookhandle.plugin.audiobook.model.MusicChapter;
import com.qq.reader.common.mark.OnlineChapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An online book as its chapter list (the toc file, "chapter.q" in the book's folder) describes
 * it: the "bookInfo" object (name, pay model, discounts, list revision) and the "chapters" array.
 */
public class OnlineBookInfo {
    /** freeType: a free book, a book paid by chapter, a book of the monthly pack. */
    public static final int FREE_TYPE_FREE = 0;
    public static final int FREE_TYPE_PAY = 1;
    public static final int FREE_TYPE_MONTH = 2;
    /** chargeType: paid by chapter or as a whole book. */
    public static final int CHARGE_BY_CHAPTER = 1;
    public static final int CHARGE_BY_BOOK = 2;

    private String rawJson;
    private long bookId;
    private String bookName;
    private String author;
    private int freeType;
    private int chargeType = CHARGE_BY_CHAPTER;
    private int discount = 100;
    private String discountMsg;
    private int priceRate = 100;
    private String limitFreeEndTime;
    private int batchBuyFlag;
    private int groupSize = 20;
    private int commentCount;
    private long audioBookId;
    private long chapterDirTimeStamp;
    private BatchBuyDiscountInfo batchBuyDiscountInfo;
    private List<OnlineChapter> chapters = new ArrayList<OnlineChapter>();
    // An audio book (its list comes from the media index, OnlineChapterLoader): its chapters
    // are MusicChapters, each with the id of its audio file (acid).
    private boolean audio;
    private String coverUrl;
    private int totalChapterCount;
    private int finished;
    private String downloadUrl;
    private int drmFlag;
    private String bookExtra;
    /** 1: the audio files come encrypted (AudioCrypto), 2: plain. */
    private int decryptType;
    private String secretKey;
    private int chapterMode;
    /** The text book the audio book reads, or null. */
    private String associatedBookId;
    private boolean bookPurchased;
    private BookPriceInfo bookPriceInfo;
    private BatchBuyInfo batchBuyInfo;
    private OnlineBookDetail bookDetail;
    private LongSparseArray<Integer> uuidIndexMap = new LongSparseArray<Integer>();
    /** The chapters read free with ads, and until when (ms) the book shows no ads. */
    private int maxFreeChapters;
    private long disableAdTime;
    /** 1: the book opens in night mode. */
    private int nightMode;
    /** The monthly-VIP book whose message the reader shows, or empty. */
    private String monthVipBookId;
    private String authorIconUrl;
    private String authorId;
    /** Until when (ms) the chapter addresses of the list are good. */
    private long expireTime;
    /** The server's answer code for the list: 0 and 1 good, 2 and 3 the user must be signed in again. */
    private int resultCode;
    /** The kind of the book's discount (0 none) and its text. */
    private int discountType;
    private String discountTypeText;

    /** Reads the whole toc; throws on text that is not a chapter list. */
    public static OnlineBookInfo parse(String text) throws org.json.JSONException {
        JSONObject root = new JSONObject(text);
        JSONObject book = root.getJSONObject("bookInfo");
        OnlineBookInfo info = new OnlineBookInfo();
        info.rawJson = text;
        info.bookId = book.optLong("bid");
        info.bookName = book.optString("bookName");
        info.author = book.optString("author");
        info.freeType = book.optInt("freeType");
        info.chargeType = book.optInt("chargeType", CHARGE_BY_CHAPTER);
        info.discount = book.optInt("discount", 100);
        info.discountMsg = book.optString("discountMsg", null);
        info.priceRate = book.optInt("priceRate", 100);
        info.limitFreeEndTime = book.optString("limitFreeEndTime", null);
        info.batchBuyFlag = book.optInt("batchBuyFlag");
        info.groupSize = book.optInt("groupSize", 20);
        info.commentCount = book.optInt("commentCount");
        info.audioBookId = book.optLong("audioBookId");
        info.chapterDirTimeStamp = book.optLong("timeStamp");
        info.batchBuyDiscountInfo = BatchBuyDiscountInfo.parse(book.optJSONObject("batchBuyDiscount"));
        info.audio = book.optInt("audio") == 1;
        info.coverUrl = book.optString("coverUrl", null);
        info.finished = book.optInt("finished");
        info.downloadUrl = book.optString("downloadUrl", null);
        info.drmFlag = book.optInt("drmFlag");
        info.bookExtra = book.optString("bookExtra", null);
        info.decryptType = book.optInt("decryptType", 2);
        info.secretKey = book.optString("secretKey", null);
        info.chapterMode = book.optInt("chapterMode");
        info.associatedBookId = book.optString("associatedBookId", null);
        info.bookPurchased = book.optInt("purchased") == 1;
        info.bookPriceInfo = BookPriceInfo.parse(book);
        info.batchBuyInfo = BatchBuyInfo.parse(book.optJSONObject("batchBuy"));
        info.bookDetail = OnlineBookDetail.parse(book.optJSONObject("package"));
        info.maxFreeChapters = book.optInt("maxFreeChapters");
        info.disableAdTime = book.optLong("disableAdTime");
        info.nightMode = book.optInt("nightMode");
        info.monthVipBookId = book.optString("monthVipBookId", "");
        info.authorIconUrl = book.optString("authorIcon", null);
        info.authorId = book.optString("authorId", null);
        info.expireTime = book.optLong("expireTime");
        info.resultCode = root.optInt("code");
        info.discountType = book.optInt("discountType");
        info.discountTypeText = book.optString("discountTypeText", "");
        JSONArray array = root.optJSONArray("chapters");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                OnlineChapter chapter = info.audio
                        ? MusicChapter.fromJson(info.bookId, info.chapterDirTimeStamp, item)
                        : OnlineChapter.fromJson(info.bookId, info.chapterDirTimeStamp, item);
                info.chapters.add(chapter);
                info.uuidIndexMap.put(chapter.getUUID(), chapter.getChapterId());
            }
        }
        info.totalChapterCount = book.optInt("totalChapterCount", info.chapters.size());
        return info;
    }

    public int getMaxFreeChapters() {
        return maxFreeChapters;
    }

    public long getDisableAdTime() {
        return disableAdTime;
    }

    public int getNightMode() {
        return nightMode;
    }

    public String getMonthVipBookId() {
        return monthVipBookId;
    }

    public String getAuthorIconUrl() {
        return authorIconUrl;
    }

    public String getAuthorId() {
        return authorId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public int getDiscountType() {
        return discountType;
    }

    public String getDiscountTypeText() {
        return discountTypeText;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getRawJson() {
        return rawJson;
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

    public int getFreeType() {
        return freeType;
    }

    public int getChargeType() {
        return chargeType;
    }

    /** The book's discount in percent of the list price. */
    public int getDiscount() {
        return discount;
    }

    public String getDiscountMsg() {
        return discountMsg;
    }

    /** The percent the batch-buy discounts are scaled by (100 when the book has no own rate). */
    public int getPriceRate() {
        return priceRate;
    }

    public String getLimitFreeEndTime() {
        return limitFreeEndTime;
    }

    public boolean isLimitFree() {
        return limitFreeEndTime != null && limitFreeEndTime.length() > 0;
    }

    /** 0 when the book can't be bought in batches. */
    public int getBatchBuyFlag() {
        return batchBuyFlag;
    }

    /** How many chapters a group of the chapter choosers holds. */
    public int getGroupSize() {
        return groupSize;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public long getAudioBookId() {
        return audioBookId;
    }

    /** The revision of the chapter list. */
    public long getChapterDirTimeStamp() {
        return chapterDirTimeStamp;
    }

    public BatchBuyDiscountInfo getBatchBuyDiscountInfo() {
        return batchBuyDiscountInfo;
    }

    /** The number of chapters the list holds. */
    public int getChapterCount() {
        return chapters.size();
    }

    public List<OnlineChapter> getChapters() {
        return Collections.unmodifiableList(chapters);
    }

    /** The chapter of this id (1-based), or null. */
    public OnlineChapter getChapter(int chapterId) {
        if (chapterId >= 1 && chapterId <= chapters.size()
                && chapters.get(chapterId - 1).getChapterId() == chapterId) {
            return chapters.get(chapterId - 1);
        }
        for (OnlineChapter chapter : chapters) {
            if (chapter.getChapterId() == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    /** The chapter id of each chapter uuid. */
    public LongSparseArray<Integer> getUuidIndexMap() {
        return uuidIndexMap;
    }

    public boolean isAudio() {
        return audio;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** The chapters the book has (a book being written may list fewer). */
    public int getTotalChapterCount() {
        return totalChapterCount;
    }

    /** 1 when the book is finished. */
    public int getFinished() {
        return finished;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDrmFlag() {
        return drmFlag;
    }

    public String getBookExtra() {
        return bookExtra;
    }

    public int getDecryptType() {
        return decryptType;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public int getChapterMode() {
        return chapterMode;
    }

    public String getAssociatedBookId() {
        return associatedBookId;
    }

    /** A book sold whole that the user has bought. */
    public boolean isBookPurchased() {
        return bookPurchased;
    }

    public BookPriceInfo getBookPriceInfo() {
        return bookPriceInfo;
    }

    public BatchBuyInfo getBatchBuyInfo() {
        return batchBuyInfo;
    }

    /** The book package the book is sold in, or null. */
    public OnlineBookDetail getBookDetail() {
        return bookDetail;
    }
}
