/*
 * Holds one placed element as a fixed record: every field is final and set once by the
 * constructor, so a laid-out element cannot change after it is built. Its box spans xStart to xEnd
 * and yStart to yEnd; the flags, style and position are kept exactly as passed, unchecked.
 */
package format.epub.view;

import com.qq.reader.common.mark.ChapterMarkInfo;

/** One element placed on a page: its place in the book, its element and its box. */
public class TextLine {
    public final ChapterMarkInfo mark;
    public final int length;
    public final boolean addHyphen;
    public final boolean changeStyle;
    public final Object style;
    public final ElementType2 element;
    public final int xStart;
    public final int xEnd;
    public final int yStart;
    public final int yEnd;
    public final long position;

    public TextLine(ChapterMarkInfo mark, int length, boolean addHyphen, boolean changeStyle, Object style,
            ElementType2 element, int xStart, int xEnd, int yStart, int yEnd, long position) {
        this.mark = mark;
        this.length = length;
        this.addHyphen = addHyphen;
        this.changeStyle = changeStyle;
        this.style = style;
        this.element = element;
        this.xStart = xStart;
        this.xEnd = xEnd;
        this.yStart = yStart;
        this.yEnd = yEnd;
        this.position = position;
    }
}
