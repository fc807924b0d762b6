package com.ixlefen.paylibrary;

/**
 * Receives the end of one payment (or contract cancel) request.
 */
public interface YWPayCallback {
    void payCallback(YWPayResponse response);
}
