/*
 * parse reads the whole answer into one JSON object and copies its keys into a fresh
 * ReadOnlineResult, with a default for each missing key. It raises the mark's total chapter count
 * when the answer's is larger, then writes each entry of the chapters array through writeZip and
 * records it as a ReadOnlineFile in the result's files list. The caller fills the rest of the
 * result through its setters: fail code, message, offer and times. An exception midway leaves the
 * .part files already written in place.
 */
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
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The answer of the online-read request (ServerUrls.READ_ONLINE_URL): a JSON object with the
 * result code, the book's pay state and the user's balance, and the chapters the user may read,
 * each with its text. parse writes each chapter as a zip file beside the book's chapters; the
 * worker then moves it to Mark.getZipFileName and ChapterFileCache unpacks it for the reader.
 */
public class ReadOnline {

    /** One chapter of the answer, written to a temporary file in the book's folder. */
    public static class ReadOnlineFile {
        /**
         * The cid of the answer's chapter entry, or 0 when the entry had none, since parse reads
         * it with optInt.
         */
        private final int chapterId;
        private final String chapterName;
        /**
         * The zip that parse wrote for this chapter; it exists once parse returns without
         * throwing.
         */
        private final File destFile;

        public ReadOnlineFile(int chapterId, String chapterName, File destFile) {
            this.chapterId = chapterId;
            this.chapterName = chapterName;
            this.destFile = destFile;
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
        }

        public File getDestFile() {
            return destFile;
        }
    }

    /** The result of one online-read request, or of its failure. */
    public static class ReadOnlineResult {
        public long couponId;
        public String couponName;
        public int couponType;
        /**
         * Public, unlike the other balances, and added to them in isBalanceEnough.
         */
        public int ticketBalance;

        /**
         * Stays -1 when a result is built for a failure that never reached parse; parse also uses
         * -1 when "code" is absent.
         */
        private int code = -1;
        private int failCode;
        private String errorMsg;
        /**
         * Kept only when parse never ran; parse falls back to the mark's book id instead.
         */
        private String bid = "0";
        private int chapterId;
        private String chapterName;
        private boolean needPay;
        private boolean payed;
        /**
         * Same default as parse uses when "chapterPay" is missing.
         */
        private boolean chapterPay = true;
        private boolean chapterBuy;
        private boolean monthBook;
        private boolean buyFailed;
        private int buyType;
        private int vipStatus;
        private int vipFreeStatus;
        private int price;
        // the pay page's own message, and the rent offer (price and days) of the chapter
        private String message = "";
        private int rentPrice;
        private int rentDays;
        private int originalPrice;
        private String priceText;
        /**
         * Percent of the list price, so 100 means no discount; parse uses the same default.
         */
        private int discount = 100;
        private int balance;
        private int freeBalance;
        private int giftBalance;
        private String advInfo;
        private long vipFreeEndTime;
        private long currentTime;
        private PayPageAdv payPageAdv;
        /**
         * Replaced by a copy in setChapterIds, but handed out live by getChapterIds.
         */
        private List<Integer> chapterIds = new ArrayList<Integer>();
        private List<ReadOnlineFile> files = new ArrayList<ReadOnlineFile>();

        public int getCode() {
            return code;
        }

        /** The client side failure (OnlineErrorHelper codes), 0 when the request got an answer. */
        public int getFailCode() {
            return failCode;
        }

        public void setFailCode(int failCode) {
            this.failCode = failCode;
        }

        public String getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public String getBid() {
            return bid;
        }

        public int getChapterId() {
            return chapterId;
        }

        public String getChapterName() {
            return chapterName;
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

        public boolean isChapterBuy() {
            return chapterBuy;
        }

        public boolean isMonthBook() {
            return monthBook;
        }

        public boolean isBuyFailed() {
            return buyFailed;
        }

        public int getBuyType() {
            return buyType;
        }

        /**
         * The chapterBuy flag as a number: 1 when set, 0 otherwise.
         */
        public int getChapterBuyType() {
            return chapterBuy ? 1 : 0;
        }

        public int getVipStatus() {
            return vipStatus;
        }

        public int getVipFreeStatus() {
            return vipFreeStatus;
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

        public int getDiscount() {
            return discount;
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

        /** Whether the balance (coins, free coins and vouchers) covers the chapter's price. */
        public boolean isBalanceEnough() {
            // All four amounts are summed before the compare; e.g. 30 + 10 + 5 + 0 = 45 covers a
            // price of 45 but not 46.
            return balance + freeBalance + giftBalance + ticketBalance >= price;
        }

        /** The result code, under the name the reader reads it by (-3 no more chapters, -11 more to come, -5 monthly). */
        public int getmCharset() {
            // Returns code unchanged; the values listed are codes the server sends, not ones
            // computed here.
            return code;
        }

        public String getMessage() {
            return message;
        }

        /** The reader puts its own text (e.g. with the reward gift added) on the pay page. */
        public void setMessage(String message) {
            this.message = message;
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

        public PayPageAdv getPayPageAdv() {
            return payPageAdv;
        }

        public void setPayPageAdv(PayPageAdv payPageAdv) {
            this.payPageAdv = payPageAdv;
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

        public List<Integer> getChapterIds() {
            return chapterIds;
        }

        public void setChapterIds(List<Integer> chapterIds) {
            // Copies the given list, so later changes by the caller don't reach this result; a
            // null list throws NullPointerException.
            this.chapterIds = new ArrayList<Integer>(chapterIds);
        }

        /**
         * The live list that parse appended to, in the order of the answer's chapters array.
         */
        public List<ReadOnlineFile> getFiles() {
            return files;
        }
    }

    /**
     * Reads the answer. Each chapter text is written, zipped, to "<cid>.qct.zip.part" in the
     * book's folder (ReadOnlineFile.getDestFile). A larger chapter count than the mark's is taken
     * into the mark.
     */
    public static ReadOnlineResult parse(InputStream stream, Mark mark) throws IOException, JSONException {
        // The stream is read fully into a string first, so malformed JSON throws JSONException
        // before any file is written.
        JSONObject json = new JSONObject(HttpStreamUtils.readString(stream));
        ReadOnlineResult result = new ReadOnlineResult();
        result.code = json.optInt("code", -1);
        result.errorMsg = json.optString("msg");
        result.bid = json.optString("bid", String.valueOf(mark.getBookId()));
        // Without "chapterId" the answer is taken to be about the chapter the mark was fetching;
        // the name loop below matches against this id.
        result.chapterId = json.optInt("chapterId", mark.getFetchChapterId());
        result.chapterName = json.optString("chapterName", null);
        result.needPay = json.optBoolean("needPay");
        result.payed = json.optBoolean("payed");
        result.chapterPay = json.optBoolean("chapterPay", true);
        result.chapterBuy = json.optBoolean("chapterBuy");
        result.monthBook = json.optBoolean("monthBook");
        result.buyFailed = json.optBoolean("buyFailed");
        result.buyType = json.optInt("buyType");
        result.vipStatus = json.optInt("vipStatus");
        result.vipFreeStatus = json.optInt("vipFreeStatus");
        result.price = json.optInt("price");
        // A missing originalPrice equals price, e.g. price 50 gives originalPrice 50, so no
        // markdown appears.
        result.originalPrice = json.optInt("originalPrice", result.price);
        result.priceText = json.optString("priceText", null);
        result.discount = json.optInt("discount", 100);
        result.balance = json.optInt("balance");
        result.freeBalance = json.optInt("freeBalance");
        result.giftBalance = json.optInt("giftBalance");
        result.ticketBalance = json.optInt("ticketBalance");
        result.advInfo = json.optString("advInfo", null);
        result.message = json.optString("message", "");
        result.rentPrice = json.optInt("rentPrice");
        result.rentDays = json.optInt("rentDays");
        result.couponId = json.optLong("couponId");
        result.couponName = json.optString("couponName", null);
        result.couponType = json.optInt("couponType");
        // A missing count reads as 0 and never lowers the mark; e.g. mark 100, answer 120 sets
        // 120, answer 80 leaves 100.
        int total = json.optInt("totalChapterCount");
        if (total > mark.getTotalChapterCount()) {
            mark.setTotalChapterCount(total);
        }
        JSONArray chapters = json.optJSONArray("chapters");
        // With no chapters, or an empty array, no folder is made and files stays empty.
        if (chapters != null && chapters.length() > 0) {
            File dir = new File(mark.getFileDir());
            if (!dir.exists()) {
                // If the folder can't be made, the FileOutputStream in writeZip throws IOException
                // and parse fails.
                dir.mkdirs();
            }
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                int cid = chapter.optInt("cid");
                String name = chapter.optString("name");
                // Two entries with the same cid write the same file, the later one winning, yet
                // both are added to files.
                File dest = new File(dir, cid + ".qct.zip.part");
                // A missing "content" becomes an empty string, which gives a zip whose one entry
                // is empty.
                writeZip(dest, cid, chapter.optString("content"));
                result.files.add(new ReadOnlineFile(cid, name, dest));
                // Without a "chapterName" key the first entry's name is taken, and the entry whose
                // cid equals chapterId then overrides it; e.g. chapterId 5 with cid 4 "A" then cid
                // 5 "B" ends as "B".
                if (cid == result.chapterId || result.chapterName == null) {
                    result.chapterName = name;
                }
            }
        }
        return result;
    }

    /**
     * Writes text as UTF-8 into a zip of a single entry named after the chapter id, truncating any
     * file already at dest.
     */
    private static void writeZip(File dest, int chapterId, String text) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest));
        try {
            out.putNextEntry(new ZipEntry(chapterId + ".txt"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        } finally {
            // Closing in finally releases the file even when writing fails; on success it is also
            // what completes the archive, without which the file is not a readable zip.
            out.close();
        }
    }
}
