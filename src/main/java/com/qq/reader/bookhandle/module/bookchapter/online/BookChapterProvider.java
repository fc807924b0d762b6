package com.qq.reader.bookhandle.module.bookchapter.online;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chapter list of an online book as the loader got it: the book's information, its chapters,
 * the price and discount of the chapter asked for, and which chapters are on the device.
 */
public class BookChapterProvider {
    private final Mark mark;
    private OnlineBookInfo bookInfo = new OnlineBookInfo();
    private int resultCode = -1;
    private int price;
    private int discount = 100;
    private String discountText = "";
    private int discountType;
    private String discountTypeText = "";
    private long chapterDirTimeStamp;

    public BookChapterProvider(Mark mark) {
        this.mark = mark;
    }

    /** Reads the loader's answer. */
    public void parse(JSONObject o) {
        resultCode = o.optInt("code", -1);
        JSONObject book = o.optJSONObject("book");
        if (book != null) {
            bookInfo = OnlineBookInfo.parse(book);
        }
        price = o.optInt("price");
        discount = o.optInt("discount", 100);
        discountText = o.optString("discountText", "");
        discountType = o.optInt("discountType");
        discountTypeText = o.optString("discountTypeText", "");
        chapterDirTimeStamp = o.optLong("timestamp");
    }

    public String getBookId() {
        return String.valueOf(mark.getBookId());
    }

    public Mark getMark() {
        return mark;
    }

    public OnlineBookInfo getBookInfo() {
        return bookInfo;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getPriceInfo() {
        return bookInfo.getPriceInfo();
    }

    public int getPrice() {
        return price;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDiscountText() {
        return discountText;
    }

    public int getDiscountType() {
        return discountType;
    }

    public String getDiscountTypeText() {
        return discountTypeText;
    }

    public long getChapterDirTimeStamp() {
        return chapterDirTimeStamp;
    }

    /** The chapters in order. */
    public List<OnlineChapter> getChapters() {
        List<OnlineChapter> list = new ArrayList<>();
        for (int i = 1; i <= bookInfo.getChapterCount(); i++) {
            OnlineChapter c = bookInfo.getChapter(i);
            if (c != null) list.add(c);
        }
        return list;
    }

    /** The ids of the chapters whose text is on the device. */
    public List<Integer> getCachedChapters() {
        List<Integer> ids = new ArrayList<>();
        for (OnlineChapter c : getChapters()) {
            String path = ReaderCacheFiles.getChapterFilePathById(mark.getBookId(), c.getChapterId());
            if (path != null && new File(path).isFile()) ids.add(c.getChapterId());
        }
        return ids;
    }
}
