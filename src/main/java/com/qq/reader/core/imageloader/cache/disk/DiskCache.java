/*
 * Defines a file-backed image cache addressed by key: storing a bitmap or a stream, looking up the
 * file, and removing one entry or clearing all.
 */
package com.qq.reader.core.imageloader.cache.disk;

import android.graphics.Bitmap;

import com.qq.reader.core.imageloader.util.StreamUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 磁盘缓存
 */
public interface DiskCache {
    File getFile(String key);

    boolean putBitmap(String key, Bitmap bitmap) throws IOException;

    boolean putStream(String url,InputStream in, StreamUtils.Callback inflater)
            throws IOException;

    void clear();

    boolean remove(String key);
}
