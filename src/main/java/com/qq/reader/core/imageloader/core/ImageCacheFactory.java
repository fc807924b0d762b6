package com.qq.reader.core.imageloader.core;

import android.content.Context;

import com.qq.reader.core.imageloader.cache.disk.DiskCache;
import com.qq.reader.core.imageloader.cache.disk.impl.file.FileDiskCache;
import com.qq.reader.core.imageloader.cache.disk.naming.DefaultFileNameGenerator;
import com.qq.reader.core.imageloader.cache.disk.naming.FileNameGenerator;
import com.qq.reader.core.imageloader.cache.memory.MemoryCache;

import java.io.File;
import java.io.IOException;

/**
 * Makes the caches of the image loader and of the data caches that share its disk cache.
 */
public class ImageCacheFactory {

    /** The memory cache of the loader: an eighth of the heap. */
    public static MemoryCache create() {
        return new MemoryCache(Runtime.getRuntime().maxMemory() / 8);
    }

    public static FileNameGenerator createNameGenerator() {
        return new DefaultFileNameGenerator();
    }

    /**
     * A disk cache in dirPath (made when missing; the app's cache dir when it can't be), of at most
     * maxSize bytes and maxCount files (0: no limit).
     */
    public static DiskCache createDiskCache(Context context, FileNameGenerator nameGenerator,
                                            long maxSize, int maxCount, String dirPath) throws IOException {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
            if (context == null) {
                throw new IOException("can't create cache dir " + dirPath);
            }
            dir = new File(context.getCacheDir(), dir.getName());
            if (!dir.exists() && !dir.mkdirs() && !dir.exists()) {
                throw new IOException("can't create cache dir " + dir);
            }
        }
        return new FileDiskCache(dir, nameGenerator, maxSize, maxCount);
    }
}
