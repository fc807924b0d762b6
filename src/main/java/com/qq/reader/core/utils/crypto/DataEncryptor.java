package com.qq.reader.core.utils.crypto;

import android.util.Base64;

/**
 * Encrypts a payload for web pages with TeaCipher under the given key and returns it as Base64
 * bytes on one line, so the result can be carried as text.
 */
public class DataEncryptor {

    public static byte[] encrypt(byte[] data, byte[] key) {
        byte[] encrypted = new TeaCipher(key).encrypt(data);
        return Base64.encode(encrypted, Base64.NO_WRAP);
    }
}
