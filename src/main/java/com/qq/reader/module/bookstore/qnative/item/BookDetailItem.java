package com.qq.reader.module.bookstore.qnative.item;

import android.text.TextUtils;

import com.qq.reader.common.utils.CommonUtility;

import org.json.JSONObject;

/**
 * The book of a detail page: its data as the detail page gathers them for its book card (the book,
 * its price, its operation button, its rank). The header of the detail screen and its intro card
 * show it.
 */
public class BookDetailItem extends BaseItem {
    /** The price text from which on the header shows it smaller. */
    private static final int LONG_PRICE = 12;

    private JSONObject json = new JSONObject();
    private long bookId;
    private String name = "";
    private String author = "";
    private String category = "";
    private String intro = "";
    private String editorComment = "";
    private int totalWords;
    private int finished;
    private String price = "";
    private boolean advPay;
    private String actionText = "";
    private boolean actionClickable;
    private String actionLink = "";
    private String actionJump = "";
    private int groupRank;
    private String groupRankName = "";
    private int rankId;
    private int totalChapters;
    private String lastChapterName = "";

    @Override
    public void parseData(JSONObject json) {
        this.json = json;
        bookId = json.optLong("id");
        name = json.optString("title");
        author = json.optString("author");
        category = json.optString("categoryName");
        intro = json.optString("intro");
        editorComment = json.optString("editorComment");
        totalWords = json.optInt("totalWords");
        finished = json.optInt("finished");
        JSONObject displayPrice = json.optJSONObject("displayPrice");
        if (displayPrice != null) {
            price = displayPrice.optString("text");
        }
        advPay = json.optInt("advPay") == 1;
        JSONObject operation = json.optJSONObject("operation");
        if (operation != null) {
            actionText = operation.optString("text");
            actionClickable = operation.optBoolean("clickable");
            actionLink = operation.optString("link");
            actionJump = operation.optString("qurl");
        }
        groupRank = json.optInt("position");
        groupRankName = json.optString("columnName");
        rankId = json.optInt("columnId");
        totalChapters = json.optInt("totalChapters");
        lastChapterName = json.optString("lastChapterName");
        setStatisic(json, null);
    }

    /** The JSON the item was parsed from (the detail page's book data). */
    public JSONObject getJson() {
        return json;
    }

    public long getBookId() {
        return bookId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public String getIntro() {
        return intro;
    }

    public String getEditorComment() {
        return editorComment;
    }

    public String getCoverUrl() {
        return CommonUtility.getMatchIconUrlByBid(bookId);
    }

    /** The length of the book, in ten thousands of characters ("52.3万字"). */
    public String getWords() {
        if (totalWords <= 0) {
            return "";
        }
        if (totalWords < 10000) {
            return totalWords + "字";
        }
        return String.format(java.util.Locale.CHINA, "%.1f万字", totalWords / 10000f);
    }

    /** "完结" (finished) or "连载" (still being written). */
    public String getStatus() {
        return finished == 1 ? "完结" : "连载";
    }

    public boolean isFinished() {
        return finished == 1;
    }

    public String getPrice() {
        return price;
    }

    public boolean needSmallPriceText() {
        return price != null && price.length() > LONG_PRICE;
    }

    /** The book reads free with ads for readers of the free mode. */
    public boolean isAdvPay() {
        return advPay;
    }

    public String getActionText() {
        return actionText;
    }

    public boolean isActionClickable() {
        return actionClickable;
    }

    public boolean hasActionLink() {
        return !TextUtils.isEmpty(actionLink);
    }

    public boolean hasActionJump() {
        return !TextUtils.isEmpty(actionJump);
    }

    public int getGroupRank() {
        return groupRank;
    }

    public String getGroupRankName() {
        return groupRankName;
    }

    public int getRankId() {
        return rankId;
    }

    public int getTotalChapters() {
        return totalChapters;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }
}
