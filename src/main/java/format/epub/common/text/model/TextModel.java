package format.epub.common.text.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of an EPUB as paragraphs. Each paragraph is a run of entries: text pieces and marks
 * (an image, a change of style); the lengths count the characters of the text pieces.
 */
public class TextModel {
    /** A text piece of a paragraph. */
    public static final int TEXT = 1;
    /** A mark that takes no place in the text (end of a style). */
    public static final int CONTROL = 4;

    static class Entry {
        final int type;
        final char[] data;
        final int offset;
        final int length;

        Entry(int type, char[] data, int offset, int length) {
            this.type = type;
            this.data = data;
            this.offset = offset;
            this.length = length;
        }
    }

    final List<List<Entry>> paragraphs = new ArrayList<>();
    /** textLengths.get(i): the characters of paragraphs 0..i. */
    final List<Integer> textLengths = new ArrayList<>();

    public int getParagraphCount() {
        return paragraphs.size();
    }

    public int getCount() {
        return paragraphs.size();
    }

    /** The characters before paragraph index. */
    public long getOffset(int index) {
        return getTextLength(index - 1);
    }

    /** The characters of paragraphs 0..index (0 before the first). */
    public int getTextLength(int index) {
        if (index < 0 || textLengths.isEmpty()) {
            return 0;
        }
        return textLengths.get(Math.min(index, textLengths.size() - 1));
    }

    public void clear() {
        paragraphs.clear();
        textLengths.clear();
    }
}
