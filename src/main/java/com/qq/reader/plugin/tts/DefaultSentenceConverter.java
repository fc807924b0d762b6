/*
 * Turns one marked sentence into one speech item that carries the sentence text and its start and
 * end marks, then hands the item to the queue; mode 1 is what SentenceWorkerThread.setMode(1)
 * selects.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;

public class DefaultSentenceConverter extends SentenceConverter {

    public DefaultSentenceConverter() {
        mode = 1; 
    }

    @Override
    protected void convertSentence(TtsSentence sentence, TtsQueueInterface queue) {

        // The cast throws ClassCastException if any sentence other than a MarkedSentence reaches
        // this converter.
        MarkedSentence s = (MarkedSentence)sentence;
        TtsSpeech speech = new TtsSpeech();
     
        speech.setContent(sentence.getText(), s.getStartMark(), s.getEndMark());
        queue.enqueue(speech);
    }
}
