/*
 * Callback that carries a single boolean result through onChanged.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 返回onResult状态
 */
public interface BooleanCallback {
    void onChanged(boolean isDone);
}
