package com.qq.reader.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取文件为对象
 * */
suspend fun readFileToObjectAsync(file: File): Any? = withContext(Dispatchers.IO) { readFileToObject(file) }
