package com.qq.reader.readengine.measure;

import android.graphics.Paint;

import com.qq.reader.readengine.fileparse.TextBuffer;

/**
 * Character classes for line breaking (CJK text, punctuation that may be squeezed or may not end a
 * line) and the laying out of text pieces into lines and pages; also the open-VIP tip that the
 * reader shows on a book's pages.
 */
public class CharClassifier {
    /** The tip offering the monthly VIP is shown on the pages of openVipBookId. */
    public static boolean showOpenVip;
    public static String openVipDesc;
    public static long openVipBookId;

    private static final String HALF_COMPRESSIBLE = "，。、；：？！）》」』】〕〉”’";
    private static final String QUARTER_COMPRESSIBLE = "·・";
    private static final String LINE_END_FORBIDDEN = "（《「『【〔〈“‘";

    /** Chinese, Japanese and Korean characters and their punctuation. */
    public static boolean isCjk(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION && c >= 0x2018 && c <= 0x201D;
    }

    /** Full-width punctuation whose glyph fills half its box: it may be squeezed by half. */
    public static boolean isHalfCompressible(char c) {
        return HALF_COMPRESSIBLE.indexOf(c) >= 0;
    }

    /** Punctuation that may be squeezed by a quarter. */
    public static boolean isQuarterCompressible(char c) {
        return QUARTER_COMPRESSIBLE.indexOf(c) >= 0;
    }

    /** Opening punctuation, which may not stand at the end of a line. */
    public static boolean isLineEndForbidden(char c) {
        return LINE_END_FORBIDDEN.indexOf(c) >= 0;
    }

    /** Lays the piece out in lines of width pixels and pages of height pixels with the paint. */
    public static void layoutPages(TextBuffer buffer, int width, int height, Paint paint) {
        buffer.layout(height, width, paint);
    }
}
