package com.qq.reader.bookhandle.module.bookchapter.online;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The discounts of buying many chapters at once, from the book's chapter list: from
 * chapterCount chapters on, the price is discount percent of the list price.
 */
public class BatchBuyDiscountInfo {

    public static class DiscountOption {
        /** The number of chapters from which the discount applies. */
        public int chapterCount;
        /** Percent of the list price, 100 is no discount (80 shows as "8折"). */
        public int discount;

        public DiscountOption(int chapterCount, int discount) {
            this.chapterCount = chapterCount;
            this.discount = discount;
        }
    }

    /** Ascending by chapter count. */
    public List<DiscountOption> discountOptions = new ArrayList<DiscountOption>();
    /** The text that advertises the discount. */
    public String commonDesc;
    /** How many chapters of the book the user has not bought. */
    public int unPayCidNum;

    /** The "batchBuyDiscount" object of the chapter list; null when there is none. */
    public static BatchBuyDiscountInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        BatchBuyDiscountInfo info = new BatchBuyDiscountInfo();
        info.commonDesc = json.optString("commonDesc", null);
        info.unPayCidNum = json.optInt("unPayCidNum");
        JSONArray array = json.optJSONArray("discounts");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject option = array.optJSONObject(i);
                if (option != null) {
                    info.discountOptions.add(new DiscountOption(option.optInt("chapterCount"),
                            option.optInt("discount", 100)));
                }
            }
        }
        return info;
    }
}
