/*
 * Data holder for one audio book entry: title, intro, anchor name and avatar, category, chapter
 * and listen counts, prices, creation time, mediaBookId, qurl and flag fields. Each field has a
 * getter and setter that store or return the value unchanged. It extends BaseEntity like the other
 * beans in this package, and none of its accessors validate or convert input.
 */
package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class DataItemBookBean extends BaseEntity {

    private int chapterCount;
    /**
     * Kept as an int flag rather than a boolean, so callers compare it against numbers themselves;
     * when unset it reads 0.
     */
    private int isLimited;
    /**
     * Both this and originalPrice are held as strings, so this class does no parsing or
     * formatting, and an absent price stays null rather than zero.
     */
    private String discountPrice;
    private String title;
    private String categoryName;
    private String anchorAvatarUrl;
    private String qurl;
    /**
     * A plain long with no unit conversion here; it defaults to 0 when unset.
     */
    private long createTime;
    private int isRich;//是否有音频富媒体文章

    private StatParams stat_params;
    private String intro;
    private int listenCount;
    private String anchor;
    private String mediaBookId;
    private String originalPrice;


    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getMediaBookId() {
        return mediaBookId;
    }

    public void setMediaBookId(String mediaBookId) {
        this.mediaBookId = mediaBookId;
    }

    public StatParams getStat_params() {
        return stat_params;
    }

    public void setStat_params(StatParams stat_params) {
        this.stat_params = stat_params;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getListenCount() {
        return listenCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getIsLimited() {
        return isLimited;
    }

    public void setIsLimited(int isLimited) {
        this.isLimited = isLimited;
    }

    public String getAnchorAvatarUrl() {
        return anchorAvatarUrl;
    }

    public void setAnchorAvatarUrl(String anchorAvatarUrl) {
        this.anchorAvatarUrl = anchorAvatarUrl;
    }

    public String getQurl() {
        return qurl;
    }

    public void setQurl(String qurl) {
        this.qurl = qurl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getIsRich() {
        return isRich;
    }

    public void setIsRich(int isRich) {
        this.isRich = isRich;
    }


    /**
     * Declares no fields, so a stat_params value carries no readable data through this class.
     */
    public static class StatParams {
    }

}
