package com.qq.reader.common.config2;

/**
 * The app's scale of sizes for tags and labels, in dp (a view converts them to pixels): gaps
 * between and around tags, and the text sizes the tag rows use.
 */
public class TextSizes {
    /** Horizontal padding inside a small tag. */
    public static final int smallGap = 10;
    /** Horizontal padding inside a large tag. */
    public static final int mediumGap = 16;
    /** Gap between an icon or tag and the next one in a row. */
    public static final int iconGap = 8;
    /** Gap between large tags in a row; also the body text size. */
    public static final int bodyTextSize = 12;
    /** Gap between rows of small tags. */
    public static final int captionGap = 8;
    /** Gap between rows of large tags. */
    public static final int subtitleGap = 12;
    /** Height of a row of tags; also the size of a title line. */
    public static final int titleTextSize = 28;
    /** Text of a small tag. */
    public static final int labelTextSize = 13;
    /** Text of a large tag, and of hints. */
    public static final int hintTextSize = 14;
}
