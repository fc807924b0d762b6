package com.qq.reader.common.drm;

/**
 * The companion files of a DRM protected book, kept beside the book file: its key file and its
 * licence information file.
 */
public class DrmFileHelper {
    private static final String KEY_SUFFIX = ".key";
    private static final String INFO_SUFFIX = ".info";

    public static String getDrmKeyPath(String bookPath) {
        return bookPath + KEY_SUFFIX;
    }

    public static String getDrmInfoPath(String bookPath) {
        return bookPath + INFO_SUFFIX;
    }
}
