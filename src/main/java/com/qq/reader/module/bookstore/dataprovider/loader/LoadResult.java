/*
 * Carries one load outcome: a result code, any error, and the loaded provider.
 */
package com.qq.reader.module.bookstore.dataprovider.loader;

import com.qq.reader.module.bookstore.dataprovider.BaseDataProvider;

public class LoadResult {
    public int resultCode;
    public Throwable error;
    public BaseDataProvider data;
}
