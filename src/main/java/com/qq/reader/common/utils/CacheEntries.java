/*
 * Holds a file's size and path together as one value.
 */
package com.qq.reader.common.utils;

public class CacheEntries {
    public static class FileEntry {
        public long size;
        public String path;
    }
}
