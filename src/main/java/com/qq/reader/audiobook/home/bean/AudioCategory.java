/*
 * Plain data holder for one audio category: its display name, third-level name, image, book count,
 * action id, recommend flag and bid, each with a getter and setter that do no checks.
 * NativeBookCategoryProviderResponseBean.Body holds a list of these, and AudioCategoryConverter
 * wraps each one in an AudioCategoryItem.
 */
package com.qq.reader.audiobook.home.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class AudioCategory extends BaseEntity {

    /**
     * Primitive fields default to 0 or false when never set, so a missing count or id reads as
     * zero rather than null.
     */
    private int actionId;
    private int bookCount;
    private String categoryName;
    private String img;
    private String level3categoryName;
    //是否是推荐分类
    private boolean recommend;
    private long bid;


    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getLevel3categoryName() {
        return level3categoryName;
    }

    public void setLevel3categoryName(String level3categoryName) {
        this.level3categoryName = level3categoryName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBookCount() {
        return bookCount;
    }

    public void setBookCount(int bookCount) {
        this.bookCount = bookCount;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public long getBid() {
        return bid;
    }

    public void setBid(long bid) {
        this.bid = bid;
    }
}
