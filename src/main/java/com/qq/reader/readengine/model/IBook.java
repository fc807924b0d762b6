package com.qq.reader.readengine.model;

import android.graphics.drawable.Drawable;

import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.mark.Mark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The book the reader has open: its file, names, encoding and, for an online book (read type 1),
 * the set of chapter files. BookTxt, BookUmd, BookTing and the EPUB book are its kinds.
 */
public abstract class IBook {

    /**
     * The notes (remarks) of the open book. Shared by the reader and the chapter and note lists;
     * it is a synchronized list, and callers that iterate it lock on the list itself.
     */
    public static final List<BookMark> mRemarksList = Collections.synchronizedList(new ArrayList<BookMark>());

    /** The search result last chosen in the reader, to be highlighted. */
    public static final List<BookMark> mSearchList = Collections.synchronizedList(new ArrayList<BookMark>());

    protected String bookName;
    protected String bookShortName = "";
    protected String bookPath;
    protected String author;
    protected long bookNetId;
    protected int encoding;
    protected String encodingStr;
    /** 0 a local file, 1 an online book read chapter by chapter. */
    protected int readType;
    protected long length;
    protected int encryptedFlag;
    protected String bookLocalId;
    protected String authorId;
    protected String authorIcon;
    protected Drawable authorIconDrawable;
    protected BookVoteInfo voteInfo;
    protected MulitFile mulitFile;

    public String getBookName() {
        return bookName;
    }

    /** The name to show; may be empty for a local file, whose file name is shown instead. */
    public String getBookShortName() {
        return bookShortName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public String getAuthor() {
        return author;
    }

    public long getBookNetId() {
        return bookNetId;
    }

    /** The encoding code of EncodingUtils (4 UTF-8, 100 UMD, 101 EPUB, ...). */
    public int getEncoding() {
        return encoding;
    }

    public String getEncodingStr() {
        return encodingStr;
    }

    public void setEncodingStr(String encodingStr) {
        this.encodingStr = encodingStr;
    }

    public int getReadType() {
        return readType;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    public long getLength() {
        return length;
    }

    public int getEncrypted_flag() {
        return encryptedFlag;
    }

    public void setEncrypted_flag(int encryptedFlag) {
        this.encryptedFlag = encryptedFlag;
    }

    public void setBookLocalId(String bookLocalId) {
        this.bookLocalId = bookLocalId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public void setAuthorIconDrawable(Drawable drawable) {
        this.authorIconDrawable = drawable;
    }

    public BookVoteInfo getBookVoteInfo() {
        return voteInfo;
    }

    /** The vote types the server allows for this book ("first", "second", "third" of its answer). */
    public void setBookVoteInfo(boolean reward, boolean recommend, boolean monthTicket) {
        // the server's answer replaces the placeholder in place: the reader keeps the object it read first
        if (voteInfo == null) {
            voteInfo = new BookVoteInfo();
        }
        voteInfo.reward = reward;
        voteInfo.recommend = recommend;
        voteInfo.monthTicket = monthTicket;
    }

    /** Where the book's cover picture is kept: by its net id, or for a local file by its path. */
    public String getImagePath() {
        long id = bookNetId > 0 ? bookNetId : Math.abs(String.valueOf(bookPath).hashCode());
        return AppConfig.bookDir + id + ".jpg";
    }

    /** The chapter files of an online book; null for a single-file book. */
    public MulitFile getMulitFile() {
        return mulitFile;
    }

    public void createMulitFile(int chapterCount) {
        this.mulitFile = new MulitFile(bookNetId, chapterCount);
    }

    /** Looks up which chapter files of the mark's book are on disk; runs on an IO thread. */
    public void initFileList(Mark mark) {
        if (mulitFile == null) {
            createMulitFile(mark.getTotalChapterCount());
        }
        mulitFile.initFileList(mark);
    }

    /** The chapter (file) being read, from 1; a single-file book is its own file 1. */
    public int getCurIndex() {
        return mulitFile != null ? mulitFile.getIndex() : 1;
    }

    public int getFileCount() {
        return mulitFile != null ? mulitFile.getListCount() : 1;
    }

    /** Which kinds of vote (reward, recommendation, month ticket) the book takes. */
    public static class BookVoteInfo {
        private boolean reward;
        private boolean recommend;
        private boolean monthTicket;

        public boolean supportReward() {
            return reward;
        }

        public boolean supportRecommend() {
            return recommend;
        }

        public boolean supportMonthTicket() {
            return monthTicket;
        }
    }
}
