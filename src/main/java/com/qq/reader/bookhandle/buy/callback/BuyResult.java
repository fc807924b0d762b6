package com.qq.reader.bookhandle.buy.callback;

import org.json.JSONObject;

/**
 * The answer of a purchase: code 0 bought, -6 balance too low, other codes failures with a message;
 * the download link of a bought book, whether it was a one-key buy, and where the buy started
 * (source 1 the buy page).
 */
public class BuyResult {
    private int code = -1;
    private String message = "";
    private String downloadUrl = "";
    private int oneKeyBuyFlag;
    private int source;

    public static BuyResult parse(String json, int source) {
        BuyResult r = new BuyResult();
        r.source = source;
        try {
            JSONObject o = new JSONObject(json);
            r.code = o.optInt("code", -1);
            r.message = o.optString("msg", "");
            r.downloadUrl = o.optString("downloadUrl", "");
            r.oneKeyBuyFlag = o.optInt("oneKeyBuy", 0);
        } catch (Exception e) {
            r.code = -1;
            r.message = String.valueOf(e.getMessage());
        }
        return r;
    }

    public static BuyResult failure(String message, int source) {
        BuyResult r = new BuyResult();
        r.message = message;
        r.source = source;
        return r;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getOneKeyBuyFlag() {
        return oneKeyBuyFlag;
    }

    public int getSource() {
        return source;
    }
}
