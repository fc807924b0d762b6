/*
 * Settings for ImageLoader.init, collected by a Builder. The constructor replaces every unset or
 * non-positive value with a default: 3 threads, a memory cache of an eighth of the heap, and 5 MiB
 * for each disk cache type. A memory cache size given in the builder is applied to the chosen
 * cache with setMaxSize, which may drop bitmaps it already holds.
 */
package com.qq.reader.core.imageloader.core;

import android.content.Context;

import com.qq.reader.core.imageloader.cache.memory.MemoryCache;

/**
 * Settings of the ImageLoader.
 */
public class ImageLoaderConfig {
    final Context context;
    final int threadPoolSize;
    /**
     * Handed to ImageLoadManager, which builds the loader's CacheStore around it.
     */
    final MemoryCache imageCache;
    /**
     * The byte limit of each type's FileDiskCache, so the total on disk can reach this times the
     * number of types used.
     */
    final long diskCacheSize;

    private ImageLoaderConfig(Builder builder) {
        context = builder.context;
        // Values of 0 or less fall back to the default.
        threadPoolSize = builder.threadPoolSize > 0 ? builder.threadPoolSize : Builder.DEFAULT_THREAD_POOL_SIZE;
        imageCache = builder.imageCache != null ? builder.imageCache : ImageCacheFactory.create();
        if (builder.memoryCacheSize > 0) {
            // Applies to the given cache itself, so a cache passed with setImageCache also takes
            // this limit.
            imageCache.setMaxSize(builder.memoryCacheSize);
        }
        diskCacheSize = builder.diskCacheSize > 0 ? builder.diskCacheSize : Builder.DEFAULT_DISK_CACHE_SIZE;
    }

    public static class Builder {
        static final int DEFAULT_THREAD_POOL_SIZE = 3;
        /**
         * 5 * 1024 * 1024 = 5,242,880 bytes; the int product fits before widening to long.
         */
        static final long DEFAULT_DISK_CACHE_SIZE = 5 * 1024 * 1024;

        private final Context context;
        private int threadPoolSize;
        private MemoryCache imageCache;
        /**
         * An int, so at most about 2 GiB can be set; 0 keeps the cache's own limit.
         */
        private int memoryCacheSize;
        /**
         * 0 or less means DEFAULT_DISK_CACHE_SIZE.
         */
        private int diskCacheSize;

        public Builder(Context context) {
            this.context = context;
        }

        public int getThreadPoolSize() {
            return threadPoolSize;
        }

        public void setThreadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
        }

        public MemoryCache getImageCache() {
            return imageCache;
        }

        public void setImageCache(MemoryCache imageCache) {
            this.imageCache = imageCache;
        }

        /** Bytes of the memory cache (0: the cache's own size). */
        public int getMemoryCacheSize() {
            return memoryCacheSize;
        }

        public void setMemoryCacheSize(int memoryCacheSize) {
            this.memoryCacheSize = memoryCacheSize;
        }

        /** Bytes of each disk cache type. */
        public int getDiskCacheSize() {
            return diskCacheSize;
        }

        public void setDiskCacheSize(int diskCacheSize) {
            this.diskCacheSize = diskCacheSize;
        }

        public ImageLoaderConfig build() {
            // Defaults are resolved in the constructor, so the builder keeps holding only what was
            // set.
            return new ImageLoaderConfig(this);
        }
    }
}
