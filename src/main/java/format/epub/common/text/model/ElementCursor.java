/*
 * Gives access to one text element and a kind byte.
 */
package format.epub.common.text.model;

public interface ElementCursor {
    TextElement getElement();

    byte getKind();
}
