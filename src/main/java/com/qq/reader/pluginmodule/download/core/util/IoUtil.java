package com.qq.reader.pluginmodule.download.core.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {
    /**
     * Closes quietly; null is skipped.
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
