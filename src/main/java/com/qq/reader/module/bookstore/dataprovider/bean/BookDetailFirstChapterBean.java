/*
 * Holds the raw first-chapter text and lazily splits it at the first newline into a title and a
 * body. Each part is cached on its first access, so later changes to content do not alter a part
 * that has already been read.
 */
package com.qq.reader.module.bookstore.dataprovider.bean;

/**
 * 书籍第一章的实体类
 */
public class BookDetailFirstChapterBean {

    /**
     * 书籍BookId
     */
    private String bookId;

    /**
     * 章节内容
     */
    private String content;

    /**
     * 是否超过maxText
     */
    private boolean isOverMaxText = false;

    private int offset = 0;


    /*                     由章节内容解析出的字段                     */

    /**
     * 章节标题
     */
    private String chapterTitle;

    /**
     * 第一章内容
     */
    private String firstChapterContent;


    public String getFirstChapterContent() {

        // Example: content "Ch1\nBody" gives pos 3 and a body of "\nBody", which keeps the
        // newline. With no newline (pos -1), or a newline at index 0, the whole content is
        // returned and cached.
        if (firstChapterContent == null && content != null) {
            int pos = content.indexOf("\n");
            firstChapterContent = pos > 0 ? content.substring(pos) : content;
        }

        return firstChapterContent;
    }

    public String getFirstChapterTitle() {

        try {
            // Example: "Ch1\nBody" gives the title "Ch1". With no newline, substring(0, -1) throws
            // and "" is returned without caching, so the next call tries again. A leading newline
            // caches an empty title.
            if (chapterTitle == null && content != null) {
                int pos = content.indexOf("\n");
                chapterTitle = content.substring(0, pos);
            }
        } catch (Exception e) {
            return "";
        }

        return chapterTitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "BookDetailFirstChapterBean{" +
                "bid='" + bookId + '\'' +
                ", isOverMaxText=" + isOverMaxText +
                ", firstChapterContent='" + firstChapterContent + '\'' +
                ", offset=" + offset +
                '}';
    }
}
