package com.qq.reader.core.imageloader.cache.disk;

import com.qq.reader.core.config.AppConstant;

/**
 * Directories of the data disk caches.
 */
public class DiskCacheDirs {
    /** 阅读基因列表 */
    public static String geneListDir = AppConstant.CACHE_ROOT_PATH + "genelist";
}
