package com.qq.reader.plugin.tts.model;

import com.qq.reader.common.mark.ChapterMarkInfo;

/** A range of the book's text (start to end place) and how many characters the page has in it. */
public class TtsRange {
    protected ChapterMarkInfo startIndex;
    protected ChapterMarkInfo endIndex;
    private int count;
    private boolean valid;

    public ChapterMarkInfo getStartIndex() {
        return startIndex;
    }

    public ChapterMarkInfo getEndIndex() {
        return endIndex;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() {
        return valid;
    }
}
