/*
 * Holds bitmaps in memory up to maxSize bytes, counted with getByteCount. The map is
 * access-ordered, so its iteration starts with the least recently used entry, and trim removes
 * entries from that end until the total fits. Each method is synchronized because even get
 * reorders the map.
 */
package com.qq.reader.core.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmaps in memory, least recently used dropped first once they take more than maxSize bytes.
 */
public class MemoryCache {
    /**
     * The third argument true makes iteration order the access order, which is what makes trim
     * drop the least recently used bitmaps first.
     */
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(16, 0.75f, true);
    private long maxSize;
    /**
     * Running total of getByteCount over the held bitmaps; put, removeAll and trim keep it in step
     * with the map.
     */
    private long size;

    public MemoryCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public synchronized void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
        // Shrinking the limit drops entries at once instead of waiting for the next put.
        trim();
    }

    public synchronized Bitmap get(String key) {
        return key == null ? null : map.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        Bitmap old = map.put(key, bitmap);
        if (old != null) {
            // Replacing a key subtracts the old bitmap so its bytes are not counted twice.
            size -= old.getByteCount();
        }
        size += bitmap.getByteCount();
        // Example: maxSize 100 holding A (60 bytes); putting B (50) makes 110, and trim removes A,
        // leaving 50.
        trim();
    }

    /** Drops the bitmaps whose key starts with prefix. */
    public synchronized void removeAll(String prefix) {
        // Keys are collected first because removing from the map while iterating its keySet would
        // throw ConcurrentModificationException.
        List<String> keys = new ArrayList<>();
        for (String key : map.keySet()) {
            if (key.startsWith(prefix)) {
                keys.add(key);
            }
        }
        for (String key : keys) {
            size -= map.remove(key).getByteCount();
        }
    }

    private void trim() {
        Iterator<Map.Entry<String, Bitmap>> it = map.entrySet().iterator();
        // If one bitmap alone exceeds maxSize, the loop empties the map, that bitmap included.
        while (size > maxSize && it.hasNext()) {
            size -= it.next().getValue().getByteCount();
            it.remove();
        }
    }
}
