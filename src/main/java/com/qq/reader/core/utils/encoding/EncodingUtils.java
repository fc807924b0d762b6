package com.qq.reader.core.utils.encoding;

import java.io.UnsupportedEncodingException;

/**
 * Text encodings of local books, by the code a book's mark holds: 1 and 100 UTF-16LE,
 * 8 UTF-16BE, 4 and 10 UTF-8; other codes are the Chinese GBK encoding.
 */
public class EncodingUtils {

    public static String getEncodingName(int encoding) {
        switch (encoding) {
            case 1:
            case 100:
                return "UTF-16LE";
            case 8:
                return "UTF-16BE";
            case 4:
            case 10:
                return "UTF-8";
            default:
                return "GBK";
        }
    }

    /** The bytes as text in the book's encoding. */
    public static String bytesToString(byte[] bytes, int encoding) {
        if (bytes == null) {
            return "";
        }
        try {
            return new String(bytes, getEncodingName(encoding));
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }
}
