/*
 * Receives timer progress as a long on each tick.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 时间进度条的回调
 */
public interface TimerCallback {
    void onTick(long progress);
}
