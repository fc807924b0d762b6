package com.qq.reader.plugin.tts;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;

/**
 * Splits the text of a text book into sentences at sentence ends (。！？.!? and line breaks), each
 * speech keeping its place: the byte offsets are counted in the sentence's text encoding.
 */
public class TxtSentenceConverter extends SentenceConverter {
    private static final String ENDS = "。！？!?.\n；;";

    public TxtSentenceConverter() {
        mode = 2;
    }

    @Override
    protected void convertSentence(TtsSentence sentence, TtsQueueInterface queue) {
        MarkedSentence s = (MarkedSentence) sentence;
        String text = s.getText();
        long pos = s.getStartMark().getChapterId() > 0 ? s.getStartMark().getChapterOffset() : s.getStartMark().getPosition();
        int chapter = s.getStartMark().getChapterId();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (ENDS.indexOf(text.charAt(i)) >= 0 || i == text.length() - 1) {
                String part = text.substring(start, i + 1);
                long bytes = part.getBytes(java.nio.charset.StandardCharsets.UTF_8).length;
                if (part.trim().length() > 0) {
                    TtsSpeech speech = new TtsSpeech();
                    speech.setContent(part.trim(), mark(chapter, pos), mark(chapter, pos + bytes));
                    queue.enqueue(speech);
                }
                pos += bytes;
                start = i + 1;
            }
        }
    }

    private static ChapterMarkInfo mark(int chapter, long offset) {
        ChapterMarkInfo m = new ChapterMarkInfo();
        if (chapter > 0) m.setChapterPoint(chapter, offset);
        else m.setPoint(offset);
        return m;
    }
}
