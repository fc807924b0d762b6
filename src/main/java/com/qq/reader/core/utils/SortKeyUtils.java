package com.qq.reader.core.utils;

import android.text.TextUtils;

/**
 * Keys for sorting names alphabetically with Chinese names placed by their pinyin.
 */
public class SortKeyUtils {

    /** Upper-case pinyin of the name, e.g. "三体.txt" gives "SANTI.TXT". */
    public static String toSortKey(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return PinyinFullConverter.convert(name, false).toUpperCase();
    }

    /** The index letter of a sort key: its first letter in upper case, "#" when it starts otherwise. */
    public static String toIndexKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "#";
        }
        char c = key.charAt(0);
        if (PinyinFullConverter.isHan(c)) {
            String s = PinyinFullConverter.syllable(c);
            c = s.isEmpty() ? '#' : s.charAt(0);
        }
        c = Character.toUpperCase(c);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}
