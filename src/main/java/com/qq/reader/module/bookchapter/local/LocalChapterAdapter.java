/*
 * Adapts a list of Mark objects into chapter rows: setChapters fills the list, getCurrentPosition
 * finds the row holding a reading point and remembers it, and getView draws every row as
 * downloaded and free, highlighting the remembered one.
 */
package com.qq.reader.module.bookchapter.local;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.module.bookchapter.ChapterAdapterItem;
import com.qq.reader.module.bookchapter.ChapterBaseAdapter;
import com.qq.reader.readengine.ReaderResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The chapters of a local book as the chapter parser found them (marks: title and start point);
 * the chapter that holds the reading place is marked.
 */
public class LocalChapterAdapter extends ChapterBaseAdapter {
    private final List<Mark> chapters = new ArrayList<>();
    /**
     * -1 means no row is highlighted; clearChapters and a point before every chapter start both
     * leave it there.
     */
    private int currentPosition = -1;

    @Override
    public void clearChapters() {
        chapters.clear();
        currentPosition = -1;
    }

    /** The last chapter that starts at or before the point. */
    @Override
    public long getCurrentPosition(long point) {
        // Expects chapters sorted by ascending start point, since the scan stops at the first
        // later start: with starts 100, 500, 1200, point 700 gives 1 and point 50 gives -1.
        int found = -1;
        for (int i = 0; i < chapters.size(); i++) {
            if (chapters.get(i).getStartPoint() <= point) {
                found = i;
            } else {
                break;
            }
        }
        currentPosition = found;
        return found;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setChapters(Collection<? extends Object> collection) {
        // Items that are not Marks are dropped, so getItem and getView always see Marks;
        // currentPosition is kept and may then point at a different row.
        chapters.clear();
        for (Object o : collection) {
            if (o instanceof Mark) chapters.add((Mark) o);
        }
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void setCurrentChapterId(int position) {
        // Stores the value as a row position, which getView compares with each row's position.
        this.currentPosition = position;
    }

    @Override
    public void setPurchasedChapterIds(ArrayList<Integer> chapterIds) {
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ChapterAdapterItem item;
        // A recycled row of the right type is reused; anything else is inflated and initialised
        // once.
        if (view instanceof ChapterAdapterItem) {
            item = (ChapterAdapterItem) view;
        } else {
            item = (ChapterAdapterItem) LayoutInflater.from(parent.getContext())
                    .inflate(ReaderResources.layout.chapterlistitem, parent, false);
            item.initViews();
        }
        Mark chapter = chapters.get(position);
        item.setText(chapter.getDescriptionStr());
        item.setIsDownloaded(true);
        item.setCurChapter(position == currentPosition);
        item.setIsFree(true);
        // No divider under the last row.
        item.setDividerVisiable(position < chapters.size() - 1);
        return item;
    }
}
