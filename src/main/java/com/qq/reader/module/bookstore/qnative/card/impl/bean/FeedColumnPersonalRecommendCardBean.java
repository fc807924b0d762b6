/*
 * A Gson-style holder for a personalised category recommendation. It carries a style code and a
 * list of category entries, and each entry has a book count, an action id, a category name and
 * book ids.
 */
package com.qq.reader.module.bookstore.qnative.card.impl.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

/**
 * 猜你喜欢分类信息集合
 */
public class FeedColumnPersonalRecommendCardBean extends BaseEntity {
    public void setStyle(int style) {
        this.style = style;
    }

    public void setContent(List<ContentEntity> content) {
        this.content = content;
    }

    private int style;
    private List<ContentEntity> content;

    public int getStyle() {
        return style;
    }

    public List<ContentEntity> getContent() {
        return content;
    }

    /**
     * This is a non-static inner class, so code that constructs an entry needs an enclosing card
     * bean instance.
     */
    public class ContentEntity extends BaseEntity {
        public void setBookNum(int bookNum) {
            this.bookNum = bookNum;
        }

        public void setActionId(int actionId) {
            this.actionId = actionId;
        }

        public void setCatename(String catename) {
            this.catename = catename;
        }

        public void setBids(List<String> bids) {
            this.bids = bids;
        }

        private int bookNum;
        private int actionId;
        private String catename;
        /**
         * Book ids are kept as strings, exactly as received.
         */
        private List<String> bids;

        public int getBookNum() {
            return bookNum;
        }

        public int getActionId() {
            return actionId;
        }

        public String getCatename() {
            return catename;
        }

        public List<String> getBids() {
            return bids;
        }
    }
}
