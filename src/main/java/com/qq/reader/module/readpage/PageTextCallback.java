/*
 * Receives page text, either alone or paired with an extra string.
 */
package com.qq.reader.module.readpage;

public interface PageTextCallback {
    void onText(String text);
    void onTextPair(String text, String extra);
}
