package com.qq.reader.common.storage;

/**
 * A cache of one user's data (reading gene, sign-up, page data, ad data, plug-in handlers): release()
 * drops what it holds, so that the next use loads afresh.
 */
public abstract class ReaderCacheBase {
    public abstract void release();
}
