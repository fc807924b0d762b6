package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TtsSentence;

/** Turns a queued sentence into the speeches the engine reads; the mode tells the kinds apart. */
public abstract class SentenceConverter {
    protected int mode;

    public int getMode() {
        return mode;
    }

    protected abstract void convertSentence(TtsSentence sentence, TtsQueueInterface queue);
}
