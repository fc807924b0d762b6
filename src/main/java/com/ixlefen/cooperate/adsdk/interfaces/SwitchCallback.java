/*
 * Callback that reports a switch's on or off state through onChanged.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 开关状态回调
 */
public interface SwitchCallback {
    void onChanged(boolean get);
}
