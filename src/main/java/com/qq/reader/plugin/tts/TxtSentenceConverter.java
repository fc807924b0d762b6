package com.qq.reader.plugin.tts;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;

/**
 * Splits the text of a text book into sentences at sentence ends (。！？.!? and line breaks), each
 * speech keeping its place: the byte offsets are counted in the book's encoding.
 */
public class TxtSentenceConverter extends SentenceConverter {
    private static final String ENDS = "。！？!?.\n；;";
    /** Closing marks that stay with the sentence end before them. */
    private static final String CLOSES = "”’」』）)\"'";
    private java.nio.charset.Charset charset = java.nio.charset.StandardCharsets.UTF_8;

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
                i = sentenceEnd(text, i) - 1;
                String part = text.substring(start, i + 1);
                long bytes = part.getBytes(charset).length;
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

    /** The book's encoding, in which its places are counted. */
    public void setCharset(String charset) {
        this.charset = java.nio.charset.Charset.forName(charset);
    }

    /** Where the sentence that ends at index i ends: after the ends and closing marks that follow in its line. */
    static int sentenceEnd(String text, int i) {
        int j = i + 1;
        while (text.charAt(i) != '\n' && j < text.length() && text.charAt(j) != '\n'
                && (ENDS.indexOf(text.charAt(j)) >= 0 || CLOSES.indexOf(text.charAt(j)) >= 0)) {
            j++;
        }
        return j;
    }

    /** How much of the text after a piece finishes the sentence that the piece ends in (0 if none). */
    static int runOn(String piece, String after) {
        String text = piece + after;
        int i = piece.trim().length() == 0 ? -1 : piece.length() - 1;
        while (i > 0 && text.charAt(i) == ' ') i--;
        while (i >= 0 && i < text.length() - 1 && ENDS.indexOf(text.charAt(i)) < 0) i++;
        return i < 0 ? 0 : Math.max(0, sentenceEnd(text, i) - piece.length());
    }

    private static ChapterMarkInfo mark(int chapter, long offset) {
        ChapterMarkInfo m = new ChapterMarkInfo();
        if (chapter > 0) m.setChapterPoint(chapter, offset);
        else m.setPoint(offset);
        return m;
    }
}
