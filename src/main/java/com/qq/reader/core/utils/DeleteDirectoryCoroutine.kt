/*
 * Runs the receiver's blocking deleteDirectory(file) on the IO dispatcher and returns whatever it
 * returns.
 */
package com.qq.reader.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun File.deleteDirectoryAsync(file: File) = withContext(Dispatchers.IO) { this@deleteDirectoryAsync.deleteDirectory(file) }
