/*
 * Turns each EPUB sentence into one speech on the queue, keeping its start and end marks when it
 * is a MarkedSentence; blank text queues nothing.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;

/** An EPUB paragraph is read as one speech, with the paragraph's places. */
public class EpubSentenceConverter extends SentenceConverter {
    public EpubSentenceConverter() {
        // Mode 4 tells this kind apart, as OtherSentenceConverter sets 3.
        mode = 4;
    }

    @Override
    protected void convertSentence(TtsSentence sentence, TtsQueueInterface queue) {
        // Text of only whitespace, e.g. "  ", yields no speech at all.
        if (sentence.getText().trim().length() == 0) {
            return;
        }
        TtsSpeech speech = new TtsSpeech();
        if (sentence instanceof MarkedSentence) {
            MarkedSentence s = (MarkedSentence) sentence;
            speech.setContent(s.getText(), s.getStartMark(), s.getEndMark());
        } else {
            // A sentence without marks gets a speech with no places.
            speech.setContent(sentence.getText(), null, null);
        }
        queue.enqueue(speech);
    }
}
