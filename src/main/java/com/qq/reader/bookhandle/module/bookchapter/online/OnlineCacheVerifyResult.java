package com.qq.reader.bookhandle.module.bookchapter.online;

import java.util.HashMap;
import java.util.Map;

/** The cached chapters found out of date by a check of the list: old chapter by chapter id (text). */
public class OnlineCacheVerifyResult {
    public final Map<String, OnlineChapter> oldNeedDelChapterMap = new HashMap<>();
    public int resultCode;
}
