/*
 * Receives count changes for a key and type, with or without a visibility flag.
 */
package com.qq.reader.common.reddot.listener;

/**
 * 监听数字的变化
 */
public interface RedDotCountListener {

    void onCountChanged(String key, int changedNewCount);

    void onCountChanged(String key, int changedNewCount, boolean visible);

}
