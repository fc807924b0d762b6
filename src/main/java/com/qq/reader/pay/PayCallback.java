package com.qq.reader.pay;

/**
 * Told when a pack bought from a web page has been paid.
 */
public interface PayCallback {
    void onSuccess();
}
