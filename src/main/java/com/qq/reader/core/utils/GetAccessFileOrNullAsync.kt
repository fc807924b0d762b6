package com.qq.reader.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 获取存在的文件(异步)
 * */
suspend fun getAccessFileOrNullAsync(fileAbsolutePath: String): File? = withContext(Dispatchers.IO) { getAccessFileOrNull(fileAbsolutePath) }
