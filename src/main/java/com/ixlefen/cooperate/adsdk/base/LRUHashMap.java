/*
 * Fixed-capacity map ordered by access, so reads refresh an entry; an insert that pushes it past
 * capacity evicts the least recently used one.
 */
package com.ixlefen.cooperate.adsdk.base;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int MAX_CACHE_SIZE;

    public LRUHashMap(int cacheSize) {
        super(cacheSize, 0.75f, true);
        MAX_CACHE_SIZE = cacheSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > MAX_CACHE_SIZE;
    }

}
