package com.qq.reader.core.utils

import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 解压tar包成文件
 * */
suspend fun unTarAsync(tarInput: InputStream, outputDir: String): List<File> = withContext(Dispatchers.IO) { unTar(tarInput, outputDir) }
