package com.qq.reader.core.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取asset资源文件字符串
 */
suspend fun readAssetFileToStringAsync(fileName: String): String = withContext(Dispatchers.IO) { readAssetFileToString(fileName) }
