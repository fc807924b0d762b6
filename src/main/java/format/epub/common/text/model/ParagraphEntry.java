/*
 * Holds one row copied out of ParagraphTable by getEntry.
 */
package format.epub.common.text.model;

public class ParagraphEntry {
    int startChar;
    int length;
    int startParagraph;
    int paragraphIndex;
    byte flags;
}
