package com.qq.reader.bookhandle.module.bookchapter.online;

import org.json.JSONObject;

/**
 * What the purchase dialogs offer for buying many chapters of a book at once ("batchBuy" of the
 * chapter list): the chapters of the offer, their price and list price, and how they are bought.
 */
public class BatchBuyInfo {

    /** How a batch is bought: the purchase type the buy request names, and its discount. */
    public static class BuyConfig {
        private int purchaseType;
        private int discount = 100;

        public int getPurchaseType() {
            return purchaseType;
        }

        public int getDiscount() {
            return discount;
        }
    }

    private int batchChapterCount;
    private int batchChapterPrice;
    private String batchChapterOriginPrice;
    private int batchChapterStatus;
    private String description;
    private final BuyConfig buyConfig = new BuyConfig();

    /** An empty offer when the list has none. */
    static BatchBuyInfo parse(JSONObject json) {
        BatchBuyInfo info = new BatchBuyInfo();
        if (json != null) {
            info.batchChapterCount = json.optInt("chapterCount");
            info.batchChapterPrice = json.optInt("price");
            info.batchChapterOriginPrice = json.optString("originPrice", "");
            info.batchChapterStatus = json.optInt("status");
            info.description = json.optString("desc", "");
            info.buyConfig.purchaseType = json.optInt("purchaseType");
            info.buyConfig.discount = json.optInt("discount", 100);
        }
        return info;
    }

    public int getBatchChapterCount() {
        return batchChapterCount;
    }

    public int getBatchChapterPrice() {
        return batchChapterPrice;
    }

    public String getBatchChapterOriginPrice() {
        return batchChapterOriginPrice;
    }

    public int getBatchChapterStatus() {
        return batchChapterStatus;
    }

    public String getDescription() {
        return description;
    }

    public BuyConfig getBuyConfig() {
        return buyConfig;
    }
}
