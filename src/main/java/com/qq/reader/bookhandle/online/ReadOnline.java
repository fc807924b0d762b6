package com.qq.reader.bookhandle.online;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.http.HttpStreamUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer of the online-reading server for a book's chapters: a JSON object with the result code
 * (0 success, -1 not signed in, -3 / -11 failures), the pay state of the chapter asked for (price,
 * balances, discount, VIP state) and the chapters sent, each with its id and its text, which is
 * written to a file in the book's folder until the worker moves it into place.
 */
public class ReadOnline {

    /** A chapter that arrived: its id and the file its text was written to. */
    public static class ReadOnlineFile {
        private final int chapterId;
        private final File destFile;

        public ReadOnlineFile(int chapterId, File destFile) {
            this.chapterId = chapterId;
            this.destFile = destFile;
        }

        public int getChapterId() {
            return chapterId;
        }

        public File getDestFile() {
            return destFile;
        }
    }

    /** Parses the answer; the chapters' texts go to files in the mark's folder. */
    public static ReadOnlineResult parse(InputStream stream, Mark mark) throws IOException {
        ReadOnlineResult result = new ReadOnlineResult();
        String content = HttpStreamUtils.readString(stream);
        try {
            JSONObject json = new JSONObject(content);
            result.code = json.optInt("code", -2);
            result.bid = json.optString("bid", String.valueOf(mark.getBookId()));
            result.chapterName = json.optString("chapterName", "");
            result.errorMsg = json.optString("msg", "");
            result.message = json.optString("message", "");
            result.price = json.optInt("price");
            result.originalPrice = json.optInt("originalPrice", result.price);
            result.priceText = json.optString("priceText", "");
            result.balance = json.optInt("balance");
            result.freeBalance = json.optInt("freeBalance");
            result.giftBalance = json.optInt("giftBalance");
            result.ticketBalance = json.optLong("ticketBalance");
            result.discount = json.optInt("discount", 100);
            result.vipStatus = json.optInt("vipStatus");
            result.vipFreeStatus = json.optInt("vipFreeStatus");
            result.needPay = json.optBoolean("needPay");
            result.payed = json.optBoolean("payed");
            result.chapterPay = json.optInt("chargeType", 1) == 1;
            result.chapterBuyType = json.optInt("buyType");
            result.monthBook = json.optBoolean("monthBook");
            result.rentPrice = json.optInt("rentPrice");
            result.rentDays = json.optInt("rentDays");
            result.advInfo = json.optString("advInfo", "");
            result.charset = json.optInt("charset", 4);
            int total = json.optInt("totalChapterCount", 0);
            if (total > mark.getTotalChapterCount()) {
                mark.setTotalChapterCount(total);
            }
            JSONArray chapters = json.optJSONArray("chapters");
            if (chapters != null) {
                File dir = new File(mark.getFileDir());
                dir.mkdirs();
                for (int i = 0; i < chapters.length(); i++) {
                    JSONObject c = chapters.getJSONObject(i);
                    int chapterId = c.getInt("chapterId");
                    File dest = new File(dir, chapterId + ".tmp");
                    try (OutputStream out = new FileOutputStream(dest)) {
                        out.write(c.optString("content", "").getBytes("UTF-8"));
                    }
                    result.files.add(new ReadOnlineFile(chapterId, dest));
                }
            }
        } catch (JSONException e) {
            result.code = -2;
            result.errorMsg = e.getMessage();
        }
        return result;
    }

    /** The server's answer about a chapter: result code, pay state and the chapters that came. */
    public static class ReadOnlineResult {
        private int code;
        private String bid;
        private String chapterName = "";
        private String errorMsg = "";
        private String message = "";
        private int price;
        private int originalPrice;
        private String priceText = "";
        private int balance;
        private int freeBalance;
        private int giftBalance;
        public long ticketBalance;
        private int discount = 100;
        private int vipStatus;
        private int vipFreeStatus;
        private boolean needPay;
        private boolean payed;
        private boolean chapterPay = true;
        private int chapterBuyType;
        private boolean monthBook;
        private boolean buyFailed;
        private int rentPrice;
        private int rentDays;
        private String advInfo = "";
        private int charset = 4;
        private long vipFreeEndTime;
        private long currentTime;
        private PayPageAdv payPageAdv;
        private List<Integer> chapterIds;
        private final List<ReadOnlineFile> files = new ArrayList<>();
        /** The coupon chosen on the buy page. */
        public long couponId;
        public String couponName;
        public int couponType;

        public int getCode() {
            return code;
        }

        /** A failure code (of the coupon purchase before the read). */
        public void setFailCode(int code) {
            this.code = code;
        }

        public String getBid() {
            return bid;
        }

        public int getChapterId() {
            return chapterIds != null && !chapterIds.isEmpty() ? chapterIds.get(0)
                    : files.isEmpty() ? 0 : files.get(0).getChapterId();
        }

        public String getChapterName() {
            return chapterName;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getPrice() {
            return price;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public String getPriceText() {
            return priceText;
        }

        public int getBalance() {
            return balance;
        }

        public int getFreeBalance() {
            return freeBalance;
        }

        public int getGiftBalance() {
            return giftBalance;
        }

        public void setGiftBalance(int giftBalance) {
            this.giftBalance = giftBalance;
        }

        /** The coin, free and gift balances together pay the price. */
        public boolean isBalanceEnough() {
            return balance + freeBalance + giftBalance >= price;
        }

        public int getDiscount() {
            return discount;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public int getVipFreeStatus() {
            return vipFreeStatus;
        }

        public boolean isNeedPay() {
            return needPay;
        }

        public boolean isPayed() {
            return payed;
        }

        public boolean isChapterPay() {
            return chapterPay;
        }

        public int getChapterBuyType() {
            return chapterBuyType;
        }

        public boolean isMonthBook() {
            return monthBook;
        }

        public boolean isBuyFailed() {
            return buyFailed;
        }

        public void setBuyFailed(boolean buyFailed) {
            this.buyFailed = buyFailed;
        }

        public int getRentPrice() {
            return rentPrice;
        }

        public int getRentDays() {
            return rentDays;
        }

        public String getAdvInfo() {
            return advInfo;
        }

        /** The encoding code of the chapters' text. */
        public int getmCharset() {
            return charset;
        }

        public void setVipFreeEndTime(long vipFreeEndTime) {
            this.vipFreeEndTime = vipFreeEndTime;
        }

        public long getVipFreeEndTime() {
            return vipFreeEndTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public long getCurrentTime() {
            return currentTime;
        }

        public PayPageAdv getPayPageAdv() {
            return payPageAdv;
        }

        public void setPayPageAdv(PayPageAdv payPageAdv) {
            this.payPageAdv = payPageAdv;
        }

        public void setChapterIds(List<Integer> chapterIds) {
            this.chapterIds = chapterIds;
        }

        public List<ReadOnlineFile> getFiles() {
            return files;
        }
    }
}
