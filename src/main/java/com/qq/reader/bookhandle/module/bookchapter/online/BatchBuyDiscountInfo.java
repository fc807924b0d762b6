package com.qq.reader.bookhandle.module.bookchapter.online;

import java.util.ArrayList;
import java.util.List;

/** The discount for buying several chapters of a book at once. */
public class BatchBuyDiscountInfo {
    /** The text shown for the discount. */
    public String commonDesc = "";
    /** How many chapters of the book are not bought yet. */
    public int unPayCidNum;
    public final List<DiscountOption> options = new ArrayList<>();

    /** One offer: buy this many chapters at this discount (percent of the price). */
    public static class DiscountOption {
        public int chapterCount;
        public int discount = 100;
        public String desc = "";
    }
}
