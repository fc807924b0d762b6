/*
 * A plain holder for one book category: names, an image, a book count, an action id, a recommend
 * flag and bids. Lists of it come from the boy, girl and publish lists of the non-audio response
 * and from the free response's category list. Each entry is bound to its own BookCategoryCard.
 */
package com.qq.reader.module.bookstore.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

public class BookCategory extends BaseEntity {
    private String categoryName;
    private String level3categoryName;
    private String img;
    private int bookCount;
    private int actionId;
    private boolean recommend;
    /**
     * Kept as a single String, unlike the long bid in AudioCategory; nothing here splits or parses
     * it.
     */
    private String bids;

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


    public String getBids() {
        return bids;
    }

    public void setBids(String bids) {
        this.bids = bids;
    }
}
