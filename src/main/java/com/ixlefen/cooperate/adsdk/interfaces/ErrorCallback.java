/*
 * Base failure callback that most result callbacks in this package extend; the error arrives as
 * text.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * Ad异常回调
 */
public interface ErrorCallback {
    void onFail(String errMsg);
}
