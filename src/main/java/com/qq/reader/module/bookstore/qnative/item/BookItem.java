package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

/**
 * A book of a card: its title, author, category, cover and intro, what marks it (discount, free,
 * finished, hardcover, a recommendation tag), the figure it ranks by, and its audio edition when it
 * has one. A tap opens its detail page (or its audio book).
 */
public class BookItem extends BaseItem {
    /** Edition types: a plain book, a book of the monthly VIP. */
    private static final int EDITION_PLAIN = 0;

    public long bookId;
    public long sourceId;
    public int totalWords;
    private String title = "";
    private String author = "";
    private String categoryName = "";
    private String intro = "";
    private String subtitle = "";
    private String score = "";
    private int discount;
    private int editionType;
    private int finishState;
    private int freeFlag;
    private boolean hardcover;
    private String status = "";
    private String recommendTag = "";
    private String rankValue = "";
    private String rankUnit = "";
    private String readNumber = "";
    private int bookType;
    private boolean special;
    private long audioBookId;
    private String audioTitle = "";
    private String anchor = "";
    private String statExtra = "";
    /** The book whose page recommended this one (0: none). */
    private long fromBid;

    @Override
    public void parseData(JSONObject json) {
        bookId = json.optLong("id", json.optLong("bid"));
        sourceId = json.optLong("sourceId");
        title = json.optString("title");
        author = json.optString("author");
        categoryName = json.optString("categoryName");
        intro = json.optString("intro");
        subtitle = json.optString("subtitle");
        score = json.optString("score");
        totalWords = json.optInt("totalWords");
        discount = json.optInt("discount");
        editionType = json.optInt("editionType");
        finishState = json.optInt("finished");
        freeFlag = json.optInt("free");
        hardcover = json.optInt("hardcover") == 1;
        status = json.optString("status");
        recommendTag = json.optString("recommendTag");
        rankValue = json.optString("rankValue");
        rankUnit = json.optString("rankUnit");
        readNumber = json.optString("readingNum");
        bookType = json.optInt("bookType");
        special = json.optInt("auth") == 1;
        audioBookId = json.optLong("mediaBookId");
        audioTitle = json.optString("mediaTitle");
        anchor = json.optString("anchor");
        statExtra = json.optString("ext");
        setStatisic(json, null);
    }

    public void setFromBid(long fromBid) {
        this.fromBid = fromBid;
    }

    public long getBookId() {
        return bookId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getIntro() {
        return intro;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return CommonUtility.getMatchIconUrlByBid(bookId);
    }

    public String getScore() {
        return score;
    }

    /** The discount in percent (0 or 100: none). */
    public int getDiscount() {
        return discount;
    }

    public int getEditionType() {
        return editionType;
    }

    public int getFinishState() {
        return finishState;
    }

    public int getSerialState() {
        return finishState;
    }

    /** "完结" or "连载". */
    public String getSerialText() {
        return finishState == 1 ? "完结" : "连载";
    }

    public int getFreeFlag() {
        return freeFlag;
    }

    public boolean isHardcover() {
        return hardcover;
    }

    public String getStatus() {
        return status;
    }

    public String getRecommendTag() {
        return recommendTag;
    }

    /** The figure the book ranks by (readers, tickets, ...) and its unit. */
    public String getRankValue() {
        return rankValue;
    }

    public String getRankUnit() {
        return rankUnit;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public int getBookType() {
        return bookType;
    }

    /** Only on this app (exclusive). */
    public boolean isSpecial() {
        return special;
    }

    public String getStatExtra() {
        return statExtra;
    }

    /** The book's audio edition (0: none), its title, narrator and cover. */
    public long getAudioBookId() {
        return audioBookId;
    }

    public String getAudioTitle() {
        return TextUtils.isEmpty(audioTitle) ? title : audioTitle;
    }

    public String getAnchor() {
        return anchor;
    }

    public String getAudioCoverUrl() {
        return CommonUtility.getAudioCoverUrlByBid(audioBookId);
    }

    /** A count as the store shows it: 12345 as "1.2万". */
    public static String countTransform(Long count) {
        if (count == null) {
            return "";
        }
        if (count >= 100000000L) {
            return String.format(java.util.Locale.CHINA, "%.1f亿", count / 100000000f);
        }
        if (count >= 10000L) {
            return String.format(java.util.Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    /** Shows the book's discount or edition on its cover tag, or hides the tag. */
    public void showDiscountTag(View tagView, TextView tagText) {
        String text = null;
        if (discount > 0 && discount < 100) {
            text = (discount % 10 == 0 ? String.valueOf(discount / 10) : String.valueOf(discount / 10f)) + "折";
        } else if (freeFlag == 1) {
            text = "免费";
        } else if (editionType != EDITION_PLAIN && editionType != 1) {
            text = "包月";
        }
        bindCoverTag(tagView, text);
        if (tagText != null && text != null) {
            tagText.setText(text);
        }
    }

    /** Shows text on the cover tag, or hides the tag without text. */
    public void bindCoverTag(View tagView, String text) {
        if (tagView != null) {
            tagView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /** Shows the book's recommendation tag (or its status) in the tag text. */
    public void bindTag(View tagView, TextView tagText) {
        String text = !TextUtils.isEmpty(recommendTag) ? recommendTag : status;
        if (tagText != null) {
            tagText.setText(text);
            tagText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        if (tagView != null) {
            tagView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /** Opens the book's detail page. */
    public void openDetail(ActivityHolder holder) {
        Bundle extras = new Bundle();
        extras.putString("LOCAL_STORE_IN_TITLE", title);
        QurlJumper.openBookDetail(holder.getHostActivity(), String.valueOf(bookId), getStatParams(), extras, null);
    }

    /** Opens the book's audio edition. */
    public void jumpToAudio(ActivityHolder holder) {
        QurlJumper.openAudioBookDetail(holder.getHostActivity(), audioBookId, null);
    }
}
