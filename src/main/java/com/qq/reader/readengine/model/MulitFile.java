package com.qq.reader.readengine.model;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;

import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.readengine.fileparse.SingleBookFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.util.SparseArray;

/**
 * The chapter files of an online book: chapter n (from 1) is the file n.qct in the book's cache
 * folder (ReaderCacheFiles). Keeps which of them are on disk, their lengths and the chapter being
 * read.
 */
public class MulitFile {

    private final long bookId;
    private int count;
    private int index = 1;
    /** Length of each chapter's file by chapter id (slot 0 unused); -1 while the file is absent. */
    private long[] lengths;

    public MulitFile(long bookId, int count) {
        this.bookId = bookId;
        this.count = Math.max(count, 0);
        this.lengths = newLengths(this.count);
    }

    private static long[] newLengths(int count) {
        long[] a = new long[count + 1];
        Arrays.fill(a, -1L);
        return a;
    }

    /** Takes the chapter count and the current chapter from the mark and looks up every file. */
    public synchronized void initFileList(Mark mark) {
        grow(mark.getTotalChapterCount());
        if (mark.getCurChapterId() > 0) {
            index = mark.getCurChapterId();
        }
        for (int i = 1; i <= count; i++) {
            lengths[i] = lengthOnDisk(i);
        }
    }

    /** A chapter file has arrived (or the book has grown to this many chapters). */
    public synchronized void findNewFile(int chapterId) {
        if (chapterId <= 0) {
            return;
        }
        grow(chapterId);
        lengths[chapterId] = lengthOnDisk(chapterId);
    }

    /** Whether the chapter's file is on disk now. */
    public synchronized boolean checkExist(int chapterId) {
        if (chapterId <= 0 || chapterId > count) {
            return false;
        }
        lengths[chapterId] = lengthOnDisk(chapterId);
        return lengths[chapterId] >= 0;
    }

    public synchronized void setIndex(int chapterId) {
        this.index = chapterId;
    }

    synchronized int getIndex() {
        return index;
    }

    public synchronized boolean isFirstFile() {
        return index <= 1;
    }

    public synchronized boolean isLastFile() {
        return index >= count;
    }

    public synchronized int getListCount() {
        return count;
    }

    /** Length of the file at the list position (0 for chapter 1); 0 when it is not on disk. */
    public synchronized long getFileLength(int position) {
        int chapterId = position + 1;
        if (chapterId <= 0 || chapterId > count) {
            return 0L;
        }
        return Math.max(lengths[chapterId], 0L);
    }

    private void grow(int newCount) {
        if (newCount <= count) {
            return;
        }
        long[] a = newLengths(newCount);
        System.arraycopy(lengths, 0, a, 0, lengths.length);
        lengths = a;
        count = newCount;
    }

    private long lengthOnDisk(int chapterId) {
        String path = ReaderCacheFiles.getChapterFilePathById(bookId, chapterId);
        if (path == null) {
            return -1L;
        }
        File file = new File(path);
        return file.exists() ? file.length() : -1L;
    }

    /** The chapter files in chapter order (chapter 1 first), present or not. */
    public synchronized List<SingleBookFile> getBookFileList() {
        List<SingleBookFile> list = new ArrayList<>(count);
        for (int i = 1; i <= count; i++) {
            list.add(new SingleBookFile(ReaderCacheFiles.getChapterFilePathById(bookId, i), i));
        }
        return list;
    }

    /** The chapter list entries of the book, by chapter id (from the chapter list load). */
    private final SparseArray<OnlineChapter> chapterInfos = new SparseArray<>();

    public synchronized void setChapterInfos(List<OnlineChapter> chapters) {
        chapterInfos.clear();
        for (OnlineChapter c : chapters) {
            chapterInfos.put(c.getChapterId(), c);
        }
        grow(chapters.size());
    }

    /** The chapter list entry of the chapter, null before the list is loaded. */
    public synchronized OnlineChapter getChapterInfo(int chapterId) {
        return chapterInfos.get(chapterId);
    }
}

