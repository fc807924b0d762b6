/*
 * Converts each Han character on its own through one shared ICU transliterator, built on first
 * use, and copies other characters lower-cased; the short converter and the sort keys reuse
 * syllable and isHan.
 */
package com.qq.reader.core.utils;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * Pinyin of Chinese text (ICU Han-Latin), lower case without tones; other characters are kept.
 */
public class PinyinFullConverter {
    private static Transliterator transliterator;

    /**
     * Synchronized because the transliterator is created lazily and then shared by every caller;
     * the rule chain yields toned pinyin, strips the tones to ASCII and lower-cases, and trim
     * drops surrounding spaces.
     */
    static synchronized String syllable(char c) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(String.valueOf(c)).trim();
    }

    static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /** "三体" gives "santi", or "san ti" with separate. Null or empty gives "". */
    public static String convert(String text, boolean separate) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean lastHan = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isHan(c)) {
                // With separate, a space goes before each Han syllable except at the start, and
                // after a Han character before a non-space one, e.g. "A三体b" gives "a san ti b".
                if (separate && sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(syllable(c));
                lastHan = true;
            } else {
                if (separate && lastHan && !Character.isWhitespace(c)) {
                    sb.append(' ');
                }
                sb.append(Character.toLowerCase(c));
                lastHan = false;
            }
        }
        return sb.toString();
    }
}
