package com.qq.reader.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 文件大小统计
 * @param unit 大小单位
 * @return 返回一个文件夹中的总大小
 * */
suspend fun accumulateDirSizeAsync(file: File, unit: SizeUnit): Long = withContext(Dispatchers.IO) { accumulateDirSize(file, unit) }
