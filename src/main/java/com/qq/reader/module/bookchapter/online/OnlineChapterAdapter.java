/*
 * Shows a book's online chapters as list rows, filling each ChapterAdapterItem with the chapter's
 * name and its downloaded, current, purchased, free, listening and divider state. Callers replace
 * the chapter list with setChapters and set the current chapter id, purchase data, book type and
 * listening flag, which getView reads each time a row is bound. Call setBookType before
 * setListening, because the listening flag is stored only when the book type is 1. Book type and
 * night mode reach a row only when it is inflated, so recycled rows keep the values they were
 * created with.
 */
package com.qq.reader.module.bookchapter.online;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.module.bookchapter.ChapterAdapterItem;
import com.qq.reader.module.bookchapter.ChapterBaseAdapter;
import com.qq.reader.readengine.ReaderResources;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OnlineChapterAdapter extends ChapterBaseAdapter {
    private boolean listening;
    /**
     * Holds the chapters in display order; setChapters and clearChapters change its contents but
     * never replace the list, so it stays non-null.
     */
    private List<OnlineChapter> chapters = new ArrayList();
    private Context context;
    /**
     * Starts at -1, meaning no current chapter; getView compares it with each row's chapter id to
     * mark the current row.
     */
    private int currentChapterId = -1;
    /**
     * Caches the last index found by getCurrentPosition; setCurrentChapterId does not reset it, so
     * a stale index can be returned.
     */
    private int currentPosition = -1;
    private int bookType = 0;
    /**
     * Entries are matched against row position plus one, not chapter id: an entry 3 marks the row
     * at index 2.
     */
    private ArrayList<Integer> purchasedChapterIds;
    /**
     * When true, every row shows as purchased and purchasedChapterIds is not consulted.
     */
    private boolean purchased = false;
    private boolean nightMode = false;

    public OnlineChapterAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The night mode flag is applied only when a row view is first inflated, so changing it
     * later does not restyle recycled rows.
     */
    public OnlineChapterAdapter(@NonNull Context context, boolean nightMode) {
        this.context = context;
        this.nightMode = nightMode;
    }

    @Override
    public void clearChapters() {
        this.chapters.clear();
    }

    @Override
    public long getCurrentPosition(long point) {
        // The search runs only when currentChapterId is within 1..size. Otherwise, or if no
        // chapter matches, the last found position is returned, which starts at -1. The argument point
        // is not used.
        if (this.chapters != null && this.chapters.size() > 0 && this.currentChapterId >= 1 && this.currentChapterId <= this.chapters.size()) {
            for (int i = 0; i < this.chapters.size(); i++) {
                if (this.chapters.get(i).getChapterId() == this.currentChapterId) {
                    this.currentPosition = i;
                    break;
                }
            }
        }
        return this.currentPosition;
    }

    @Override
    public int getCount() {
        return this.chapters == null ? 0 : this.chapters.size();
    }

    @Override
    public Object getItem(int i) {
        if (this.chapters == null || i > getCount() || i < 0) {
            return null;
        }
        return this.chapters.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        OnlineChapter onlineChapter = (OnlineChapter) getItem(i);
        ChapterAdapterItem chapterAdapterItem;
        if (view == null) {
            // The layout's root must be a ChapterAdapterItem for this cast; night mode and book
            // type are applied here once, before initViews.
            chapterAdapterItem = (ChapterAdapterItem) LayoutInflater.from(this.context).inflate(ReaderResources.layout.chapterlistitem, viewGroup, false);
            chapterAdapterItem.setNightMode(this.nightMode);
            chapterAdapterItem.initViews();
            chapterAdapterItem.setBookType(this.bookType);
        } else {
            chapterAdapterItem = (ChapterAdapterItem) view;
        }
        chapterAdapterItem.setText(onlineChapter.getChapterName());
        String chapterFilePath = ReaderCacheFiles.getChapterFilePath(onlineChapter.getBookId() + "", onlineChapter.getChapterId());
        // A row counts as downloaded only when a cache path is returned and a file exists there; a
        // null path means not downloaded.
        if (chapterFilePath != null) {
            boolean exists = new File(chapterFilePath).exists();
            if (exists) {
                chapterAdapterItem.setIsDownloaded(exists);
            } else {
                chapterAdapterItem.setIsDownloaded(false);
            }
        } else {
            chapterAdapterItem.setIsDownloaded(false);
        }
        chapterAdapterItem.setListening(this.listening);
        // The current row is chosen by chapter id, so it stays correct after the list is reordered
        // or replaced.
        chapterAdapterItem.setCurChapter(onlineChapter.getChapterId() == this.currentChapterId);
        if (this.purchased) {
            chapterAdapterItem.setPurchased(true);
        } else if (isChapterPurchased(i + 1)) {
            chapterAdapterItem.setPurchased(true);
        } else {
            chapterAdapterItem.setPurchased(false);
        }
        chapterAdapterItem.setIsFree(onlineChapter.getBooleanIsFree());
        // The last row hides its divider, so each list shows one fewer divider than it has rows.
        if (i == getCount() - 1) {
            chapterAdapterItem.setDividerVisiable(false);
        } else {
            chapterAdapterItem.setDividerVisiable(true);
        }
        return chapterAdapterItem;
    }

    @Override
    public void setChapters(Collection<? extends Object> collection) {
        this.chapters.clear();
        // The collection must be a List whose elements are OnlineChapter objects; other element
        // types fail only later, at getView's cast.
        this.chapters.addAll((List) collection);
    }

    @Override
    public void setData(Object obj) {
    }

    @Override
    public void setCurrentChapterId(int chapterId) {
        this.currentChapterId = chapterId;
    }

    @Override
    public void setPurchasedChapterIds(ArrayList<Integer> arrayList) {
        this.purchasedChapterIds = arrayList;
    }

    public void setPurchased(boolean z) {
        this.purchased = z;
    }

    /**
     * Linear scan of the stored ids; returns false when the list is null or empty.
     */
    private boolean isChapterPurchased(int i) {
        if (this.purchasedChapterIds == null || this.purchasedChapterIds.size() == 0) {
            return false;
        }
        for (Integer intValue : this.purchasedChapterIds) {
            if (intValue.intValue() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Affects only rows inflated after this call, and gates setListening.
     */
    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    // Listening state only applies to audio books (book type 1).
    public void setListening(boolean listening) {
        if (this.bookType == 1) {
            this.listening = listening;
        }
    }

}
