package com.qq.reader.bookhandle.buy.chapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to buying chapters of a book: the server's code and message, the chapters now paid
 * for, the ones still to buy with their cost, and where to charge coins when they ran short.
 */
public class ChapterPayResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Bought. */
    public static final int CODE_OK = 0;
    /** Not signed in. */
    public static final int CODE_NOT_LOGIN = -2;
    /** Nothing to buy: the chapters are free or bought already. */
    public static final int CODE_NOTHING_TO_BUY = -5;
    /** The balance does not cover the price. */
    public static final int CODE_BALANCE_SHORT = -6;

    private final long bookId;
    private int code;
    private String resultStr;
    private List<Integer> payedChapters = new ArrayList<Integer>();
    private List<Integer> needBuyChapters = new ArrayList<Integer>();
    private int realCost;
    private String chargeUrl;

    public ChapterPayResult(long bookId, int code, String resultStr) {
        this.bookId = bookId;
        this.code = code;
        this.resultStr = resultStr;
    }

    public long getBookId() {
        return bookId;
    }

    public int getCode() {
        return code;
    }

    public String getResultStr() {
        return resultStr;
    }

    public List<Integer> getPayedChapters() {
        return payedChapters;
    }

    public void setPayedChapters(List<Integer> payedChapters) {
        this.payedChapters = payedChapters == null ? new ArrayList<Integer>() : payedChapters;
    }

    public List<Integer> getNeedBuyChapters() {
        return needBuyChapters;
    }

    public void setNeedBuyChapters(List<Integer> needBuyChapters) {
        this.needBuyChapters = needBuyChapters == null ? new ArrayList<Integer>() : needBuyChapters;
    }

    /** What the chapters still to buy cost. */
    public int getRealCost() {
        return realCost;
    }

    public void setRealCost(int realCost) {
        this.realCost = realCost;
    }

    public String getChargeUrl() {
        return chargeUrl;
    }

    public void setChargeUrl(String chargeUrl) {
        this.chargeUrl = chargeUrl;
    }
}
