package com.qq.reader.core.imageloader.utils.io;

import com.qq.reader.core.imageloader.util.StreamUtils;

/**
 * Told of the progress of a copy into a disk cache (DiskCache.putStream); returning false from
 * onBytesCopied stops it.
 */
public interface CopyListener extends StreamUtils.Callback {
}
