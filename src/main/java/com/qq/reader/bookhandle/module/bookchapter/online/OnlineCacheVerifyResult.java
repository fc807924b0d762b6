package com.qq.reader.bookhandle.module.bookchapter.online;

import android.util.LongSparseArray;

import com.qq.reader.common.mark.OnlineChapter;

import java.io.Serializable;
import java.util.HashMap;

/**
 * What a new revision of a book's chapter list changed in the chapters kept on disk: the old
 * chapters (by chapter id) whose cache was dropped, and the new list's uuid -> chapter id map.
 */
public class OnlineCacheVerifyResult implements Serializable {
    private static final long serialVersionUID = 1L;

    public long mChapterListTimeStamp;
    public HashMap<String, OnlineChapter> oldNeedDelChapterMap;
    public transient LongSparseArray<Integer> newUUIDSparseArray;
}
