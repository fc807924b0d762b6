package com.qq.reader.core.utils.crypto;

import android.util.Base64;

/**
 * Encodes identifiers for requests: URL-safe Base64 on one line, without padding.
 */
public class CodeEncoder {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
