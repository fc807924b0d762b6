/*
 * Callback with one no-argument method, doSuccess, that returns nothing.
 */
package com.qq.reader.common.web.js.v1;

public interface ISubscribeSuccess {
    void doSuccess();
}
