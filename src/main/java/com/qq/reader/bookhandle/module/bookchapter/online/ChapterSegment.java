/*
 * Keeps a title and the chapters appended to it, in call order; getChapter reads them back by that
 * position.
 */
package com.qq.reader.bookhandle.module.bookchapter.online;

import com.qq.reader.common.mark.OnlineChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of consecutive chapters shown as one group in the chapter choosers ("第1-20章").
 */
public class ChapterSegment {
    private final String title;
    private final List<OnlineChapter> chapters = new ArrayList<OnlineChapter>();

    public ChapterSegment(String title) {
        this.title = title;
    }

    public void addChapter(OnlineChapter chapter) {
        chapters.add(chapter);
    }

    public String getTitle() {
        return title;
    }

    public int getChapterCount() {
        return chapters.size();
    }

    /**
     * index is a 0-based position in this segment, not a chapter id; outside 0 to
     * getChapterCount() - 1 the list throws.
     */
    public OnlineChapter getChapter(int index) {
        return chapters.get(index);
    }
}
