package com.qq.reader.core.utils;

import android.text.TextUtils;

/**
 * Pinyin initials of Chinese text: "三体" gives "st". Letters and digits are kept in lower
 * case; other characters are dropped.
 */
public class PinyinShortConverter {

    public static String convert(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (PinyinFullConverter.isHan(c)) {
                String s = PinyinFullConverter.syllable(c);
                if (!s.isEmpty()) {
                    sb.append(s.charAt(0));
                }
            } else if (Character.isLetterOrDigit(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
