/*
 * Runs the blocking getAccessFileOrCreate on the IO dispatcher, so coroutine callers receive its
 * nullable File without blocking their own thread.
 */
package com.qq.reader.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun getAccessFileOrCreateAsync(fileAbsolutePath: String): File? {
    return withContext(Dispatchers.IO) {
        getAccessFileOrCreate(fileAbsolutePath)
    }
}
