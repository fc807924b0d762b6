/*
 * Points at a paragraph by index in a ParagraphStore. getElement builds a new inner
 * ParagraphElement on every call, and getKind always returns 0.
 */
package format.epub.common.text.model;

class ElementCursorImpl implements ElementCursor {
    private final ParagraphStore owner;
    private final int index;

    ElementCursorImpl(ParagraphStore owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public TextElement getElement() {
        return owner.new ParagraphElement(index);
    }

    @Override
    public byte getKind() {
        return 0;
    }
}
