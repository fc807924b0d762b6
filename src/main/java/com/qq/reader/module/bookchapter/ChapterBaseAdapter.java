package com.qq.reader.module.bookchapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The chapter list of the chapter screen: the chapters of a local book (marks) or of an online
 * book, the chapter being read marked.
 */
public abstract class ChapterBaseAdapter extends BaseAdapter {
    public abstract void clearChapters();

    /** The row of the chapter that holds the reading place (-1 when unknown). */
    public abstract long getCurrentPosition(long point);

    /** The list is these chapters. */
    public abstract void setChapters(Collection<? extends Object> chapters);

    public abstract void setData(Object data);

    public abstract void setCurrentChapterId(int chapterId);

    public abstract void setPurchasedChapterIds(ArrayList<Integer> chapterIds);

    /** More chapters at the end of the list (a parse going on). */
    public void appendChapters(Collection<? extends Object> more) {
        ArrayList<Object> all = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            all.add(getItem(i));
        }
        all.addAll(more);
        setChapters(all);
    }

    public void addChapter(Object chapter) {
        appendChapters(Collections.singletonList(chapter));
    }
}
