/*
 * Reports whether a page is immersive and gives its current scroll alpha.
 */
package com.qq.reader.module.bookstore.dataprovider.callback;

/**
 * 沉浸式状态回调接口
 */
public interface ImmersionCallback {

    boolean isImmersive();

    float getScrollAlpha();

}
