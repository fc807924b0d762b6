package com.qq.reader.bookhandle.buy.callback;

/**
 * The server's answer to buying a book (BuyTask): its code and message and, when bought, where
 * the book can be downloaded.
 */
public class BuyResult {
    private final String bookId;
    private int code;
    private String message;
    private String chapterId;
    private String downloadUrl;
    private int source;
    private int oneKeyBuyFlag;

    public BuyResult(String bookId, int code, String message) {
        this.bookId = bookId;
        this.code = code;
        this.message = message;
    }

    public String getBookId() {
        return bookId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** Where the purchase was asked for (1: the reader's pay page). */
    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    /** 1 when the purchase followed a one-key charge. */
    public int getOneKeyBuyFlag() {
        return oneKeyBuyFlag;
    }

    public void setOneKeyBuyFlag(int oneKeyBuyFlag) {
        this.oneKeyBuyFlag = oneKeyBuyFlag;
    }
}
