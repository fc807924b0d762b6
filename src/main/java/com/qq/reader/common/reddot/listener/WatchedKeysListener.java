/*
 * A RedDotManager watcher that gives its set of keys and is told when one of them changes
 * visibility.
 */
package com.qq.reader.common.reddot.listener;

import java.util.HashSet;

/**
 * 监听key的变化
 */
public interface WatchedKeysListener {

    void onFlagChanged(String key, boolean newVisible);

    HashSet<String> getWatchedKeys();

}
