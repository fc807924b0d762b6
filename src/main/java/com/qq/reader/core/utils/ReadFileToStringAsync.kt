package com.qq.reader.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取文件为字符串
 * */
suspend fun readFileToStringAsync(file: File): String = withContext(Dispatchers.IO) { readFileToString(file) }
