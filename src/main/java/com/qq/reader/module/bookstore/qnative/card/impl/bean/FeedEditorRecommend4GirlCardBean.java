/*
 * A Gson-style holder for an editor recommendation card. It carries a style code and a single
 * content entry holding a title, a qurl, a list of BookBean books and a list of push names.
 */
package com.qq.reader.module.bookstore.qnative.card.impl.bean;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.qnative.item.BookBean;

import java.util.List;

/**
 * 行编推荐卡片数据模型
 */
public class FeedEditorRecommend4GirlCardBean extends BaseEntity {

    public void setContent(ContentEntity content) {
        this.content = content;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * The content is one object, not a list, so the card shows a single titled block of books.
     */
    private ContentEntity content;
    private int style;

    public ContentEntity getContent() {
        return content;
    }

    public int getStyle() {
        return style;
    }

    /**
     * This is a non-static inner class, so code that constructs it needs an enclosing card bean
     * instance.
     */
    public class ContentEntity  extends BaseEntity{
        public void setTitle(String title) {
            this.title = title;
        }

        public void setQurl(String qurl) {
            this.qurl = qurl;
        }

        public void setBookList(List<BookBean> bookList) {
            this.bookList = bookList;
        }

        public void setPushName(List<String> pushName) {
            this.pushName = pushName;
        }

        private String title;
        private String qurl;
        private List<BookBean> bookList;
        private List<String> pushName;

        public String getTitle() {
            return title;
        }

        public String getQurl() {
            return qurl;
        }

        public List<BookBean> getBookList() {
            return bookList;
        }

        public List<String> getPushName() {
            return pushName;
        }
    }
}
