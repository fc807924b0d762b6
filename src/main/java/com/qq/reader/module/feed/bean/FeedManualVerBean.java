/*
 * Has the same shape as FeedManualHorBean, field for field: a ColumnInfoBean, an int style, and a
 * list of BookListBean entries that each wrap one ExtInfoBean of book values. All members are
 * private fields behind plain getters and setters with no logic, so unset ints read 0 and unset
 * references read null. Its nested types are separate classes from FeedManualHorBean's, so an
 * object of one can't be assigned where the other's is expected without copying each value.
 */
package com.qq.reader.module.feed.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

public class FeedManualVerBean extends BaseEntity {

    /**
     * Null until set; callers must check it before reading the column id or names.
     */
    private ColumnInfoBean columnInfo;
    /**
     * No range check is made; 0 when never set.
     */
    private int style;
    /**
     * The setter keeps the reference it is given, so changes made to that list afterwards are
     * visible through getBookList. Null and empty lists are both accepted.
     */
    private List<BookListBean> bookList;

    public ColumnInfoBean getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(ColumnInfoBean columnInfo) {
        this.columnInfo = columnInfo;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<BookListBean> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookListBean> bookList) {
        this.bookList = bookList;
    }

    /**
     * Static nested type, so it can be built on its own. Column id is an int and both names are
     * Strings that may be null.
     */
    public static class ColumnInfoBean extends BaseEntity {
        private int columnId;
        private String pushName;
        private String columnName;

        public int getColumnId() {
            return columnId;
        }

        public void setColumnId(int columnId) {
            this.columnId = columnId;
        }

        public String getPushName() {
            return pushName;
        }

        public void setPushName(String pushName) {
            this.pushName = pushName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }
    }

    /**
     * One element of bookList. ext_info is its only field and is null until set, so read it with a
     * null check.
     */
    public static class BookListBean extends BaseEntity {
        private ExtInfoBean ext_info;

        public ExtInfoBean getExt_info() {
            return ext_info;
        }

        public void setExt_info(ExtInfoBean ext_info) {
            this.ext_info = ext_info;
        }

        /**
         * Loose per-book fields with no links between them. The three category ids and the bid are
         * stored independently, so nothing here keeps them consistent.
         */
        public static class ExtInfoBean extends BaseEntity{
            
            private String cover;
            private String catel2name;
            private String catel3name;
            private String bookIntro;
            private int catel2Id;
            private int catel3Id;
            private String author;
            private int catel1Id;
            private String qurl;
            /**
             * The book id is a String here, unlike the int category ids above.
             */
            private String bid;
            private String categoryName;
            private String bookTitle;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getCatel2name() {
                return catel2name;
            }

            public void setCatel2name(String catel2name) {
                this.catel2name = catel2name;
            }

            public String getCatel3name() {
                return catel3name;
            }

            public void setCatel3name(String catel3name) {
                this.catel3name = catel3name;
            }

            public String getBookIntro() {
                return bookIntro;
            }

            public void setBookIntro(String bookIntro) {
                this.bookIntro = bookIntro;
            }

            public int getCatel2Id() {
                return catel2Id;
            }

            public void setCatel2Id(int catel2Id) {
                this.catel2Id = catel2Id;
            }

            public int getCatel3Id() {
                return catel3Id;
            }

            public void setCatel3Id(int catel3Id) {
                this.catel3Id = catel3Id;
            }

            public String getAuthor() {
                return author;
            }

            public void setAuthor(String author) {
                this.author = author;
            }

            public int getCatel1Id() {
                return catel1Id;
            }

            public void setCatel1Id(int catel1Id) {
                this.catel1Id = catel1Id;
            }

            public String getQurl() {
                return qurl;
            }

            public void setQurl(String qurl) {
                this.qurl = qurl;
            }

            public String getBid() {
                return bid;
            }

            public void setBid(String bid) {
                this.bid = bid;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public void setCategoryName(String categoryName) {
                this.categoryName = categoryName;
            }

            public String getBookTitle() {
                return bookTitle;
            }

            public void setBookTitle(String bookTitle) {
                this.bookTitle = bookTitle;
            }

        }
    }
}
