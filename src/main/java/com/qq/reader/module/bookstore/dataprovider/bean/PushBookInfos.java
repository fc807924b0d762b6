package com.qq.reader.module.bookstore.dataprovider.bean;

import com.qq.reader.common.gsonbean.BaseEntity;

import java.util.List;

/**
 * Answer of the push-book request: the books recommended in the bookstore's dialog, its banner,
 * and how many hours must pass before it shows again.
 */
public class PushBookInfos extends BaseEntity {
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends BaseEntity {
        private String bannerUrl;
        private int intervalHours;
        private List<PushBook> bookList;

        public String getBannerUrl() {
            return bannerUrl;
        }

        public int getIntervalHours() {
            return intervalHours;
        }

        public List<PushBook> getBookList() {
            return bookList;
        }
    }

    /** One recommended book; inBookshelf turns true once the user added it. */
    public static class PushBook extends BaseEntity {
        private String bookId;
        private String bookName;
        private String author;
        private String intro;
        private String coverUrl;
        private String color;
        private boolean inBookshelf;

        public String getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthor() {
            return author;
        }

        public String getIntro() {
            return intro;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getColor() {
            return color;
        }

        public boolean isInBookshelf() {
            return inBookshelf;
        }

        public void setInBookshelf(boolean inBookshelf) {
            this.inBookshelf = inBookshelf;
        }
    }
}
