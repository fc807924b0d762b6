/*
 * Runs the blocking writeFileByObject(file, content) on the IO dispatcher and returns its result
 * to the suspended caller.
 */
package com.qq.reader.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.Serializable

suspend fun writeFileByObjectAsync(file: File, content: Serializable) = withContext(Dispatchers.IO) { writeFileByObject(file, content) }
