/*
 * Mutable holder pairing a key and an IV as strings, with no checks in its setters.
 */
package com.qq.reader.crypto;

public class CryptoParams {

    private String key;
    private String iv;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getIv() {
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }
}
