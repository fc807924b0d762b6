package com.qq.reader.bookhandle.buy.chapter;

import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.utils.ReaderCacheFiles;

import java.io.File;

/**
 * A chapter as the batch download and buy screens offer it: its price and whether the user owns
 * it already.
 */
public class ChapterBuyInfo {
    private final OnlineChapter chapter;
    private boolean bought;

    public ChapterBuyInfo(OnlineChapter chapter) {
        this.chapter = chapter;
    }

    public OnlineChapter getChapter() {
        return chapter;
    }

    public long getBookId() {
        return chapter.getBookId();
    }

    public int getChapterId() {
        return chapter.getChapterId();
    }

    public String getChapterName() {
        return chapter.getChapterName();
    }

    public float getPrice() {
        return chapter.getPrice();
    }

    public boolean isFree() {
        return chapter.getBooleanIsFree() || chapter.getPrice() <= 0;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    /** Bought, or free: the user may read it. */
    public boolean isPurchased() {
        return bought || isFree();
    }

    /** It has to be paid for before it can be downloaded. */
    public boolean isNeedBuy() {
        return !isPurchased();
    }

    /** The chapter's file is on disk. */
    public boolean isDownloaded() {
        String path = ReaderCacheFiles.getChapterFilePathById(chapter.getBookId(), chapter.getChapterId());
        return path != null && new File(path).exists();
    }

    /** The size of the chapter's text, estimated from its words (3 bytes a character). */
    public long getFileSize() {
        return chapter.getWordCount() * 3L;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChapterBuyInfo)) {
            return false;
        }
        ChapterBuyInfo other = (ChapterBuyInfo) o;
        return other.getBookId() == getBookId() && other.getChapterId() == getChapterId();
    }

    @Override
    public int hashCode() {
        return (int) (getBookId() * 31 + getChapterId());
    }
}
