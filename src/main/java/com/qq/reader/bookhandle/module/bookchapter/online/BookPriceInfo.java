package com.qq.reader.bookhandle.module.bookchapter.online;

import org.json.JSONObject;

/**
 * The prices of a book as its chapter list gives them: the whole book's, a chapter's, and the
 * discount (percent of the list price) with its reason.
 */
public class BookPriceInfo {
    private int bookPrice;
    private int chapterPrice;
    private int discount = 100;
    private String discountReason;

    /** From the "bookInfo" object of the chapter list. */
    static BookPriceInfo parse(JSONObject book) {
        BookPriceInfo info = new BookPriceInfo();
        info.bookPrice = book.optInt("bookPrice");
        info.chapterPrice = book.optInt("chapterPrice");
        info.discount = book.optInt("discount", 100);
        info.discountReason = book.optString("discountMsg", "");
        return info;
    }

    public int getBookPrice() {
        return bookPrice;
    }

    public int getChapterPrice() {
        return chapterPrice;
    }

    public int getDiscount() {
        return discount;
    }

    public String getDiscountReason() {
        return discountReason;
    }
}
