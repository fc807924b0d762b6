/*
 * Runs the receiver's blocking forceDelete on the IO dispatcher and returns its result.
 */
package com.qq.reader.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun File.forceDeleteAsync() = withContext(Dispatchers.IO) { this@forceDeleteAsync.forceDelete() }
