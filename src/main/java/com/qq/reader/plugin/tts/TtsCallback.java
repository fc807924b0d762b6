/*
 * Events a TTS engine reports: start, pause, stop and numeric errors, plus ready, start and done
 * events for each speech item.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TtsSpeech;

public interface TtsCallback {

    public abstract void onStart();

    public abstract void onError(int arg0);

    public abstract void onSentenceReady(TtsSpeech sentence);
    
    public abstract void onPause();

    public abstract void onSentenceDone(TtsSpeech sentence);
    
    public abstract void onStop();

    public abstract void onSentenceStart(TtsSpeech sentence);

}
