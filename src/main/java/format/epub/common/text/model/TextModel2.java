/*
 * Defines an indexed store of character paragraphs with entry lookup, its ParagraphTable, removal,
 * compaction, capacity control and flushing.
 */
package format.epub.common.text.model;

public interface TextModel2 {
    int size();

    char[] getChars(int index1);

    void  reset();

    char[] getCharsAt(int index1);

    ParagraphEntry getElement(int index1);

    ParagraphTable getTable();

    void flush();

    void removeAt(int index1);

    void compact();

    void ensureCapacity(int capacity);

    int getLastIndex();
}
