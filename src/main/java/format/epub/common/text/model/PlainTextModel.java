/*
 * Adds a cursor over TextModel's paragraphs: an EntryIterator is bound to one paragraph index, and
 * each next() makes the following entry current, so the getters read its type, char array, offset
 * and length.
 */
package format.epub.common.text.model;

import java.util.Collections;
import java.util.List;

/** A text model whose paragraphs are read entry by entry. */
public class PlainTextModel extends TextModel {

    /** Walks the entries of one paragraph; reset moves it to another. */
    public class EntryIterator {
        private List<Entry> entries = Collections.emptyList();
        private int next;
        private Entry current;

        public EntryIterator(int paragraph) {
            reset(paragraph);
        }

        public void reset(int paragraph) {
            // An index outside 0..size-1, e.g. -1, gives an empty list, so hasNext returns false
            // instead of throwing.
            entries = paragraph >= 0 && paragraph < paragraphs.size()
                    ? paragraphs.get(paragraph) : Collections.<Entry>emptyList();
            next = 0;
            // Getters need a next() first; while current is null they throw NullPointerException.
            current = null;
        }

        public boolean hasNext() {
            return next < entries.size();
        }

        public void next() {
            current = entries.get(next++);
        }

        public int getType() {
            return current.type;
        }

        public char[] getTextData() {
            return current.data;
        }

        public int getTextOffset() {
            return current.offset;
        }

        public int getTextLength() {
            return current.length;
        }
    }
}
