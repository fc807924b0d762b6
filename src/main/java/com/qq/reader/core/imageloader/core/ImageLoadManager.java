/*
 * Holds the one CacheStore the image loader uses. init replaces the store with one made from a
 * config. getCacheStore returns that store, or makes a store with the default memory and disk
 * sizes when init has not run, so the caches work even without configuration.
 */
package com.qq.reader.core.imageloader.core;

import com.qq.reader.core.imageloader.cache.CacheStore;

/**
 * Owns the image caches (CacheStore) made from the loader's config.
 */
public class ImageLoadManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * object.
     */
    private static volatile ImageLoadManager instance;
    private volatile CacheStore cacheStore;

    private ImageLoadManager() {
    }

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        return instance;
    }

    void init(ImageLoaderConfig config) {
        // A later init replaces the whole store; bitmaps and disk caches of the old one are no
        // longer reachable through this manager.
        cacheStore = new CacheStore(config.imageCache, config.diskCacheSize);
    }

    /** The caches; with no config given yet (ImageLoader.init), the default ones. */
    public CacheStore getCacheStore() {
        // Double-checked: the lock is taken only while no store exists, and cacheStore being
        // volatile makes the store visible to all threads.
        if (cacheStore == null) {
            synchronized (this) {
                if (cacheStore == null) {
                    cacheStore = new CacheStore(ImageCacheFactory.create(),
                            ImageLoaderConfig.Builder.DEFAULT_DISK_CACHE_SIZE);
                }
            }
        }
        return cacheStore;
    }
}
