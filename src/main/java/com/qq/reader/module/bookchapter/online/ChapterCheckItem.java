/*
 * Wraps one ChapterBuyInfo as a row that can be ticked. The chapter's id, name, price, size,
 * purchase state and download state are read from the wrapped object on every call. The ticked and
 * selectable flags are kept only here. Nothing ties the two flags together, so whether an
 * unselectable row may still be ticked is left to the caller.
 */
package com.qq.reader.module.bookchapter.online;

import com.qq.reader.bookhandle.buy.chapter.ChapterBuyInfo;

/**
 * A chapter row of the batch chooser: the chapter, whether it is ticked and whether it may be.
 */
public class ChapterCheckItem {
    private final ChapterBuyInfo chapter;
    private boolean checked;
    /**
     * Rows start selectable; checked starts false by Java's default.
     */
    private boolean selectable = true;

    public ChapterCheckItem(ChapterBuyInfo chapter) {
        this.chapter = chapter;
    }

    public ChapterBuyInfo getChapter() {
        return chapter;
    }

    public int getChapterId() {
        // Every accessor reads through to the wrapped chapter, so a null chapter given to the
        // constructor fails here and not in the constructor.
        return chapter.getChapterId();
    }

    public String getName() {
        return chapter.getChapterName();
    }

    public float getPrice() {
        return chapter.getPrice();
    }

    public long getFileSize() {
        return chapter.getFileSize();
    }

    public boolean isPurchased() {
        return chapter.isPurchased();
    }

    public boolean isDownloaded() {
        return chapter.isDownloaded();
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

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
