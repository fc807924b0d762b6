package com.qq.reader.module.bookchapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The list of a book's chapters in the chapter screens: the chapters, the one being read and the
 * ones bought.
 */
public abstract class ChapterBaseAdapter extends BaseAdapter {

    public abstract void clearChapters();

    /** Replaces the chapters shown. */
    public abstract void setChapters(Collection<? extends Object> chapters);

    /** More about the book than its chapters, as the kind of list needs it. */
    public abstract void setData(Object data);

    /** The position in the list of the chapter being read (-1 when unknown). */
    public abstract long getCurrentPosition(long point);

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
