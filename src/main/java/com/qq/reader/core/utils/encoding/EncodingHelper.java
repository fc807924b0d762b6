package com.qq.reader.core.utils.encoding;

import android.text.TextUtils;

import java.nio.charset.Charset;

/**
 * Canonical charset name of a book's encoding, given as a charset name or as the numeric code
 * of EncodingUtils; GBK when it names no supported charset.
 */
public class EncodingHelper {

    public static String normalizeEncoding(String encoding) {
        if (TextUtils.isEmpty(encoding)) {
            return EncodingUtils.getEncodingName(-1);
        }
        String enc = encoding.trim();
        if (TextUtils.isDigitsOnly(enc)) {
            try {
                return EncodingUtils.getEncodingName(Integer.parseInt(enc));
            } catch (NumberFormatException ignored) {
            }
        }
        try {
            if (Charset.isSupported(enc)) {
                return Charset.forName(enc).name();
            }
        } catch (IllegalArgumentException ignored) {
        }
        return EncodingUtils.getEncodingName(-1);
    }
}
