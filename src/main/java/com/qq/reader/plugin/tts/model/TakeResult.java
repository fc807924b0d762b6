package com.qq.reader.plugin.tts.model;

/** What taking from the speech queue gave: a speech, or status 1 when it was empty. */
public class TakeResult {
    private int status;
    private TtsSpeech speech;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public TtsSpeech getSpeech() {
        return speech;
    }

    public void setSpeech(TtsSpeech speech) {
        this.speech = speech;
    }
}
