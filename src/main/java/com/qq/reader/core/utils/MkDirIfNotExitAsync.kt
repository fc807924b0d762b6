package com.qq.reader.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文件夹不存在时创建
 * */
suspend fun File.mkDirIfNotExitAsync(): Boolean = withContext(Dispatchers.IO) { this@mkDirIfNotExitAsync.mkDirIfNotExit() }
