package com.qq.reader.core.utils.crypto;

import android.util.Base64;

/**
 * Encodes a login token for web pages: Base64 bytes on one line.
 */
public class TokenEncoder {

    public static byte[] encode(byte[] data) {
        if (data == null) {
            return new byte[0];
        }
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
