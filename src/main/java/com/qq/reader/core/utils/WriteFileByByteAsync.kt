package com.qq.reader.core.utils

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 将普通字节数组写入文件
 * */
suspend fun writeFileByByteAsync(file: File, byteArray: ByteArray): Boolean = withContext(Dispatchers.IO) { writeFileByByte(file, byteArray) }
