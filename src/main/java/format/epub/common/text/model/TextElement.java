/*
 * Gives access to one text element's type, characters, range, styling, link, image, flags and
 * visibility, plus a reset.
 */
package format.epub.common.text.model;

public interface TextElement {
    byte getType();

    char[] getText();

    int getOffset();

    int getLength();

    byte getKind();

    boolean isBold();

    byte getLevel();

    String getHref();

    ImageEntry getImage();

    TextStyleRef getStyle();

    short getFlags();

    boolean isVisible();

    void reset();
}
