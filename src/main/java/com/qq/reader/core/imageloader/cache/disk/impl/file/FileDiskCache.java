/*
 * Stores files in one directory under names from the FileNameGenerator and deletes the least
 * recently modified files once a byte or file-count limit is passed. Each write goes to a ".tmp"
 * sibling that is renamed onto the real name only after a complete write, so getFile never points
 * at a half-written file; a failed or stopped write deletes the temp file. Every successful write
 * is followed by trim, which is synchronized so concurrent writers do not count and delete files
 * at the same time.
 */
package com.qq.reader.core.imageloader.cache.disk.impl.file;

import android.graphics.Bitmap;

import com.qq.reader.core.imageloader.cache.disk.DiskCache;
import com.qq.reader.core.imageloader.cache.disk.naming.FileNameGenerator;
import com.qq.reader.core.imageloader.util.StreamUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache of files in one directory, named by the FileNameGenerator. Past maxSize bytes or
 * maxCount files (0: no limit) the oldest files are deleted.
 */
public class FileDiskCache implements DiskCache {
    /**
     * Marks in-progress writes; trim skips such files so it never deletes another thread's
     * unfinished write.
     */
    private static final String TEMP_SUFFIX = ".tmp";

    private final File cacheDir;
    private final FileNameGenerator nameGenerator;
    /**
     * 0 or less means no byte limit.
     */
    private final long maxSize;
    /**
     * 0 or less means no file-count limit.
     */
    private final int maxCount;

    public FileDiskCache(File cacheDir, FileNameGenerator nameGenerator, long maxSize, int maxCount) {
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    @Override
    public File getFile(String key) {
        // Only computes the path; the file may not exist yet.
        return new File(cacheDir, nameGenerator.generate(key));
    }

    /** Stores the stream under key; false when it could not be written or the callback stopped it. */
    public boolean put(String key, InputStream in, StreamUtils.Callback callback) throws IOException {
        return putStream(key, in, callback);
    }

    @Override
    public boolean putStream(String url, InputStream in, StreamUtils.Callback inflater) throws IOException {
        File file = getFile(url);
        // A temp name derived from the final one, so two writers of different keys never share a
        // temp file.
        File temp = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        // Created here and not in the constructor, so clear or an outside deletion of the
        // directory does not break later writes.
        ensureDir();
        boolean saved = false;
        OutputStream out = new BufferedOutputStream(new FileOutputStream(temp));
        try {
            // available() reports only bytes readable without blocking, so it is a hint for the
            // callback and may be 0 for a network stream.
            saved = StreamUtils.copyStream(in, out, inflater, in.available());
        } finally {
            // The stream is closed before the rename so all buffered bytes are in the temp file
            // when it takes the final name.
            out.close();
            if (saved && !temp.renameTo(file)) {
                saved = false;
            }
            if (!saved) {
                temp.delete();
            }
        }
        if (saved) {
            trim();
        }
        return saved;
    }

    @Override
    public boolean putBitmap(String key, Bitmap bitmap) throws IOException {
        File file = getFile(key);
        File temp = new File(file.getAbsolutePath() + TEMP_SUFFIX);
        ensureDir();
        boolean saved = false;
        OutputStream out = new BufferedOutputStream(new FileOutputStream(temp));
        try {
            // JPEG has no alpha channel, so bitmaps with transparency are written as PNG; quality
            // 100 affects only JPEG.
            saved = bitmap.compress(bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
            if (saved && !temp.renameTo(file)) {
                saved = false;
            }
            if (!saved) {
                temp.delete();
            }
        }
        if (saved) {
            trim();
        }
        return saved;
    }

    @Override
    public void clear() {
        // Only files are deleted; subdirectories are left, and a missing directory gives null and
        // nothing happens.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
    }

    @Override
    public boolean remove(String key) {
        return getFile(key).delete();
    }

    private void ensureDir() throws IOException {
        // exists() is checked again after a failed mkdirs because another thread may have created
        // the directory in between.
        if (!cacheDir.exists() && !cacheDir.mkdirs() && !cacheDir.exists()) {
            throw new IOException("can't create cache dir " + cacheDir);
        }
    }

    private synchronized void trim() {
        if (maxSize <= 0 && maxCount <= 0) {
            return;
        }
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        int count = 0;
        for (File file : files) {
            if (file.isFile()) {
                size += file.length();
                count++;
            }
        }
        // Nothing is sorted or deleted while both limits hold, which is the usual case after a
        // write.
        if ((maxSize <= 0 || size <= maxSize) && (maxCount <= 0 || count <= maxCount)) {
            return;
        }
        // Oldest modification time first, so the loop below deletes the oldest files.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            // Example: maxSize 5 MiB and files of 2, 2 and 3 MiB oldest first: deleting the 2 MiB
            // one leaves 5 MiB and the loop stops.
            if ((maxSize <= 0 || size <= maxSize) && (maxCount <= 0 || count <= maxCount)) {
                break;
            }
            if (file.isFile() && !file.getName().endsWith(TEMP_SUFFIX)) {
                long length = file.length();
                if (file.delete()) {
                    // Totals shrink only when the delete succeeded, so a file that cannot be
                    // deleted keeps counting and the next older one is tried.
                    size -= length;
                    count--;
                }
            }
        }
    }
}
