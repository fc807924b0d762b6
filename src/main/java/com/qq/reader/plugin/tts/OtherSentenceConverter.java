package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;

/** A sentence of an unknown kind of book is read whole, without places. */
public class OtherSentenceConverter extends SentenceConverter {
    public OtherSentenceConverter() {
        mode = 3;
    }

    @Override
    protected void convertSentence(TtsSentence sentence, TtsQueueInterface queue) {
        TtsSpeech speech = new TtsSpeech();
        speech.setContent(sentence.getText(), null, null);
        queue.enqueue(speech);
    }
}
