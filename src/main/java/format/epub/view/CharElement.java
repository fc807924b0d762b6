package format.epub.view;

/** A run of characters of a paragraph. */
public class CharElement extends ElementType2 {
    public final char[] data;
    public final int offset;
    public final int length;
    /** The run's start in its paragraph. */
    public final int paragraphOffset;

    public CharElement(char[] data, int offset, int length, int paragraphOffset) {
        this.data = data;
        this.offset = offset;
        this.length = length;
        this.paragraphOffset = paragraphOffset;
    }

    public String getText() {
        return new String(data, offset, length);
    }
}
