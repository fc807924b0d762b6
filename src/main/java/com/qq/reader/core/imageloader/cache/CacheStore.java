/*
 * Keeps the loader's bitmaps in one shared MemoryCache and its files in one FileDiskCache per
 * cache type. Memory entries are keyed by type and url together, so one url can be held separately
 * under different types, and clear(type) can drop exactly one type's bitmaps by key prefix. Disk
 * caches are made on first use and then reused for every later call with the same type.
 */
package com.qq.reader.core.imageloader.cache;

import com.qq.reader.core.imageloader.cache.disk.ImageCacheDirs;
import com.qq.reader.core.imageloader.cache.disk.impl.file.FileDiskCache;
import com.qq.reader.core.imageloader.cache.disk.naming.DefaultFileNameGenerator;
import com.qq.reader.core.imageloader.cache.memory.MemoryCache;

import android.graphics.Bitmap;
import android.util.SparseArray;

/**
 * The image caches of the loader: the bitmaps in memory and, per cache type, the files on disk
 * (ImageCacheDirs).
 */
public class CacheStore {
    private final MemoryCache memoryCache;
    private final long diskCacheSize;
    /**
     * Filled lazily by getDiskCache, keyed by the cache type; read and written only under that
     * synchronized method.
     */
    private final SparseArray<FileDiskCache> diskCaches = new SparseArray<>();

    public CacheStore(MemoryCache memoryCache, long diskCacheSize) {
        this.memoryCache = memoryCache;
        this.diskCacheSize = diskCacheSize;
    }

    private static String memoryKey(int type, String url) {
        return type + "|" + url;
    }

    public Bitmap getBitmap(int type, String url) {
        return memoryCache.get(memoryKey(type, url));
    }

    public void putBitmap(int type, String url, Bitmap bitmap) {
        memoryCache.put(memoryKey(type, url), bitmap);
    }

    /**
     * Synchronized so two threads asking for a new type at once share a single FileDiskCache
     * instead of each making one.
     */
    public synchronized FileDiskCache getDiskCache(int type) {
        FileDiskCache cache = diskCaches.get(type);
        if (cache == null) {
            // A count limit of 0 means only diskCacheSize bounds the directory.
            cache = new FileDiskCache(ImageCacheDirs.getCacheDir(type), new DefaultFileNameGenerator(),
                    diskCacheSize, 0);
            diskCaches.put(type, cache);
        }
        return cache;
    }

    /** Empties the caches (memory and disk) of the type. */
    public void clear(int type) {
        // The key prefix matches memoryKey's format, so this drops every bitmap of this type and
        // no other.
        memoryCache.removeAll(type + "|");
        getDiskCache(type).clear();
    }
}
