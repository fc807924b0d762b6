package com.qq.reader.core.imageloader.cache.disk;

import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.imageloader.cache.disk.naming.DefaultFileNameGenerator;
import com.qq.reader.core.imageloader.cache.disk.naming.FileNameGenerator;

import java.io.File;

/**
 * 图片缓存目录: one directory per cache type (the type passed to ImageLoader.displayImage; 1 holds
 * the book covers) under baseDir.
 */
public class ImageCacheDirs {
    public static String baseDir = AppConstant.CACHE_ROOT_PATH + "image/";

    private static final FileNameGenerator DEFAULT_NAME_GENERATOR = new DefaultFileNameGenerator();

    public static File getCacheDir(int type) {
        return new File(baseDir + "type" + type);
    }

    /** The file the image of url is cached in; nameGenerator null: the default naming. */
    public static File getCacheFile(int type, String url, FileNameGenerator nameGenerator) {
        if (url == null) {
            return null;
        }
        FileNameGenerator generator = nameGenerator != null ? nameGenerator : DEFAULT_NAME_GENERATOR;
        return new File(getCacheDir(type), generator.generate(url));
    }

    public static String getCacheFilePath(int type, String url, FileNameGenerator nameGenerator) {
        File file = getCacheFile(type, url, nameGenerator);
        return file == null ? null : file.getAbsolutePath();
    }

    /** Bytes held by the cache of the type. */
    public static long getCacheSize(int type) {
        File[] files = getCacheDir(type).listFiles();
        long size = 0;
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }
}
