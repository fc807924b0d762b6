/*
 * Holds a titled, ordered list of ChapterCheckItem rows, plus a tick and an enabled flag for the
 * group. The group's flags are stored apart from the rows' own flags. Ticking or disabling the
 * group changes no row, so a caller that wants the rows to follow must set each one.
 */
package com.qq.reader.module.bookchapter.online;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of chapter rows of the batch chooser (ChapterSegment), ticked and enabled as a whole.
 */
public class ChapterGroup {
    private final String title;
    private final List<ChapterCheckItem> chapters = new ArrayList<ChapterCheckItem>();
    private boolean checked;
    private boolean enabled = true;

    public ChapterGroup(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addChapter(ChapterCheckItem item) {
        chapters.add(item);
    }

    public ChapterCheckItem getChapter(int index) {
        // Indexes follow the order of addChapter calls; an index outside 0..getChapterCount()-1
        // throws IndexOutOfBoundsException.
        return chapters.get(index);
    }

    public int getChapterCount() {
        return chapters.size();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
