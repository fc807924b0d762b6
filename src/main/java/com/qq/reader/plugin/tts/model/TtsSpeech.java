package com.qq.reader.plugin.tts.model;

import com.qq.reader.common.mark.ChapterMarkInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the speech engine is given: the text of a sentence and its range in the book, or a command
 * (a speech with no text) for the speaking side.
 */
public class TtsSpeech extends TtsRange {
    private static final AtomicInteger IDS = new AtomicInteger();
    private final int id = IDS.incrementAndGet();
    private String content = "";
    private int command = -1;

    public void setContent(String content, ChapterMarkInfo start, ChapterMarkInfo end) {
        this.content = content == null ? "" : content;
        this.startIndex = start;
        this.endIndex = end;
    }

    public String getContent() {
        return content;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /** The command, -1 for a speech with text. */
    public int getCommand() {
        return command;
    }

    public int getId() {
        return id;
    }

    /** The sentence this speech reads, for the page to highlight. */
    public MarkedSentence toSentence() {
        return new MarkedSentence(content, startIndex, endIndex);
    }
}
