package com.qq.reader.core.imageloader.cache.disk.naming;

/**
 * The file name a disk cache stores a key (url) under.
 */
public interface FileNameGenerator {
    String generate(String key);
}
