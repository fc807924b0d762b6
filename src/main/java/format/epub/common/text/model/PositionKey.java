/*
 * Identifies a text position by chapter, paragraph and offset. Ordering compares chapter first and
 * then paragraph, ignoring offset, so keys differing only in offset compare as 0. compareTo casts
 * its argument, so a non-PositionKey throws ClassCastException.
 */
package format.epub.common.text.model;

public class PositionKey implements Comparable {
    public final int chapter;
    public final int paragraph;
    public final int offset;

    @Override
    public int compareTo(Object obj) {
        return compareKeys((PositionKey) obj);
    }

    public PositionKey(int chapter, int paragraph, int offset) {
        this.chapter = chapter;
        this.paragraph = paragraph;
        this.offset = offset;
    }

    public int compareKeys(PositionKey k) {
        int delta = chapter - k.chapter;
        return delta != 0 ? delta : paragraph - k.paragraph;
    }

    @Override
    public String toString() {
        return this.chapter + " " + this.paragraph + " " + offset;
    }
}
