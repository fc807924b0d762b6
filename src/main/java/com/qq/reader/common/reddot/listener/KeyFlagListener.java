/*
 * Receives a key's new visibility; MessageRedDotManager posts notification flag changes here.
 */
package com.qq.reader.common.reddot.listener;

/**
 * 监听key的显示
 */
public interface KeyFlagListener {

    void onFlagChanged(String key, boolean visible);

}
