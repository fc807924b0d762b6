package com.qq.reader.stat.chapter;

import android.content.Context;

import com.qq.reader.common.monitor.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

/** Counts the chapters read (a statistics event per chapter opened). */
public class ChapterReadStat {
    public static void onChapterRead(Context context, int chapterId) {
        Map<String, String> params = new HashMap<>();
        params.put("cid", String.valueOf(chapterId));
        StatisticsManager.getInstance().reportEvent("event_chapter_read", params, 2);
    }
}
