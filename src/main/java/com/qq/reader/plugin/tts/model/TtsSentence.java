package com.qq.reader.plugin.tts.model;

/** A sentence to read aloud, numbered in the order it was queued. */
public class TtsSentence {
    protected String text;
    private int sequence;

    public TtsSentence(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }
}
