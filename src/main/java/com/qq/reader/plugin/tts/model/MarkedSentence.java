package com.qq.reader.plugin.tts.model;

import com.qq.reader.common.mark.ChapterMarkInfo;

/** A sentence with the places in the book where it starts and ends (to highlight it). */
public class MarkedSentence extends TtsSentence {
    private final ChapterMarkInfo startMark;
    private final ChapterMarkInfo endMark;

    public MarkedSentence(String text, ChapterMarkInfo startMark, ChapterMarkInfo endMark) {
        super(text);
        this.startMark = startMark;
        this.endMark = endMark;
    }

    public ChapterMarkInfo getStartMark() {
        return startMark;
    }

    public ChapterMarkInfo getEndMark() {
        return endMark;
    }
}
