package com.qq.reader.core.imageloader.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copying streams into the caches.
 */
public class StreamUtils {
    private static final int BUFFER_SIZE = 32 * 1024;

    /** Told of the progress of a copy; returning false stops it. */
    public interface Callback {
        boolean onBytesCopied(int current, int total);
    }

    /**
     * Copies in to out; total is the expected length (or a value <= 0 when unknown).
     *
     * @return false when the callback stopped the copy
     */
    public static boolean copyStream(InputStream in, OutputStream out, Callback callback, int total)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int current = 0;
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
            current += count;
            if (callback != null && !callback.onBytesCopied(current, total)) {
                return false;
            }
        }
        out.flush();
        return true;
    }
}
