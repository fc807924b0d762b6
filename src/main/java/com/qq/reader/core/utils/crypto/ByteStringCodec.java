package com.qq.reader.core.utils.crypto;

import android.util.Base64;

/**
 * Binary data as text: Base64 (standard alphabet, line breaks every 76 characters).
 */
public class ByteStringCodec {

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /** Inverse of encode; line breaks and spaces are ignored. An empty array for bad input. */
    public static byte[] decode(String text) {
        if (text == null) {
            return new byte[0];
        }
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
