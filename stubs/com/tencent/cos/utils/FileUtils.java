// Stand-in for the Tencent COS SDK's FileUtils (not served by Maven Central): the members the tree calls.
package com.tencent.cos.utils;

import java.io.File;

public class FileUtils {
    /** The last part of the path. */
    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    /** The file's length in bytes, 0 when there is none. */
    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
