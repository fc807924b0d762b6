/*
 * Provides coroutine-friendly file helpers for creating, deleting, reading and writing files,
 * measuring directory sizes and unpacking tar streams. Most helpers first take a per-path Mutex
 * from a shared map keyed by absolute path, so suspending callers that touch the same path run one
 * at a time, while different paths proceed in parallel. Because a Mutex is not reentrant, code
 * that holds a path's lock must not call another helper on that same path. Tar extraction combines
 * the size check, the directory-containment check and directory creation to decide which entries
 * are written under the output directory.
 */
package com.qq.reader.core.utils

import android.text.format.Formatter
import com.qq.reader.core.BaseApplication
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.apache.commons.compress.archivers.ArchiveStreamFactory
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.utils.IOUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.LinkedList
import java.util.concurrent.ConcurrentHashMap

/**
 * Entries are added on first use of a path and never removed; getOrPut on the concurrent map gives
 * all callers for one absolute path the same Mutex.
 */
private var fileLocks = ConcurrentHashMap<String, Mutex>()
private fun getSyncFileLock(file: File): Mutex {
    return fileLocks.getOrPut(file.absolutePath) { Mutex() }
}

/**
 * 文件夹不存在且被真正创建成功才返回true
 */
suspend fun File.mkDirIfNotExit(): Boolean {
    getSyncFileLock(this).withLock {
        // Returns false both when the directory already existed and when mkdirs fails, so callers
        // must check exists() to tell these apart.
        return if (exists()) {
            false
        } else {
            mkdirs()
        }
    }
}

suspend fun getAccessFileOrCreate(fileAbsolutePath: String): File? {
    val file = File(fileAbsolutePath)
    getSyncFileLock(file).withLock {
        if (file.exists()) {
            return file
        } else if (file.parentFile == null ||
            (!file.parentFile!!.mkDirIfNotExit() && !file.parentFile!!.exists())
        ) {
            return null
        }
        // createNewFile returns false if the file appeared in the meantime, which yields null
        // here; an IOException from it is not caught and reaches the caller.
        return if (file.createNewFile()) {
            file
        } else {
            null
        }
    }
}

suspend fun getAccessFileOrNull(fileAbsolutePath: String): File? {
    val file = File(fileAbsolutePath)
    getSyncFileLock(file).withLock {
        if (file.exists()) {
            return file
        } else {
            return null
        }
    }
}

suspend fun File.forceDelete(): Boolean {
    getSyncFileLock(this).withLock {
        if (!exists()) {
            return true
        }
        try {
            // Retries every 100 ms while still holding the path's lock, so other helpers on this
            // path wait until the delete succeeds.
            while (!delete()) {
                delay(100)
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }
}

suspend fun writeFileByByte(file: File, byteArray: ByteArray): Boolean {
    getSyncFileLock(file).withLock {
        var success = true
        try {
            // FileOutputStream truncates any existing content, so the file ends up holding exactly
            // byteArray.
            FileOutputStream(file).use { fos ->
                fos.write(byteArray)
            }
        } catch (e: FileNotFoundException) {
            Log.printErrStackTrace("FileUtils", e, null, null)
            success = false
            e.printStackTrace()
        } catch (e: IOException) {
            Log.printErrStackTrace("FileUtils", e, null, null)
            success = false
            e.printStackTrace()
        }
        return success
    }
}

suspend fun writeFileByObject(file: File, content: Serializable): Boolean {
    getSyncFileLock(file).withLock {
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                Log.printErrStackTrace("FileUtils", e, null, null)
                e.printStackTrace()
            }
        }
        var success = true
        try {
            ObjectOutputStream(FileOutputStream(file)).use {
                it.writeObject(content)
                it.flush()
            }
        } catch (e: FileNotFoundException) {
            Log.printErrStackTrace("FileUtils", e, null, null)
            success = false
            e.printStackTrace()
        } catch (e: IOException) {
            Log.printErrStackTrace("FileUtils", e, null, null)
            success = false
            e.printStackTrace()
        }
        return success
    }
}

/**
 * 从缓存文件中读取对象
 * @param file 缓存文件
 * @return 读取到的对象，文件不存在或读取失败时返回null
 */
suspend fun readFileToObject(file: File): Any? {
    getSyncFileLock(file).withLock {
        if (file.exists()) {
            try {
                // Any failure, including a missing class or a corrupt stream, is logged and turns
                // into a null result instead of propagating.
                ObjectInputStream(FileInputStream(file)).use { ois ->
                    val o: Any? = ois.readObject()
                    Log.e("SignupManager", "now reading disk cache data ok")
                    return o
                }
            } catch (e: Exception) {
                Log.printErrStackTrace("FileUtils", e, null, null)
                e.printStackTrace()
            }
        }
        return null
    }
}

/**
 * 递归求取目录文件大小
 * @param file 目录
 * @param unit 字节单位
 */
suspend fun accumulateDirSize(file: File, unit: SizeUnit): Long {
    var total: Long = 0
    for (walk: File in file.walkBottomUp()) {
        getSyncFileLock(walk).withLock {
            // Each path in the tree is locked only while its length is read, so the total is not a
            // snapshot of the whole directory at one moment.
            total += walk.length()
        }
    }
    // Integer division rounds down: 1536 bytes gives 1 for K_UNIT and 0 for M_UNIT.
    return when (unit) {
        SizeUnit.B_UNIT -> total
        SizeUnit.K_UNIT -> total / 1024
        SizeUnit.M_UNIT -> total / (1024 * 1024)
        SizeUnit.G_UNIT -> total / (1024 * 1024 * 1024)
    }
}

suspend fun File.deleteDirectory(file: File): Boolean {
    var result = true
    // Bottom-up order deletes children before their directory, because a non-empty directory
    // cannot be deleted.
    for (walk: File in this.walkBottomUp()) {
        getSyncFileLock(walk).withLock {
            // A path counts as success if it was deleted or is already gone, and one failure keeps
            // the result false.
            result = (walk.delete() || !walk.exists()) && result
        }
    }
    return result
}

/**
 * read file
 *
 * @return content of file, or an empty string if the file does not exist
 */
suspend fun readFileToString(file: File): String {
    getSyncFileLock(file).withLock {
        val fileContent = StringBuilder()
        // Starts as "" so the loop runs once. Lines are appended without separators, so line
        // breaks are lost. A missing file raises an IOException, which is caught and yields "".
        var line: String? = ""
        try {
            BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                while (line != null) {
                    fileContent.append(line)
                    line = reader.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return fileContent.toString()
    }
}

/**
 * read asset file
 *
 * @return content of file, or an empty string if it cannot be read
 */
suspend fun readAssetFileToString(fileName: String): String {
    val fileContent = StringBuilder()
    var line: String? = ""
    try {
        BufferedReader(InputStreamReader(BaseApplication.getInstance()?.assets?.open(fileName))).use { reader ->
            while (line != null) {
                fileContent.append(line)
                line = reader.readLine()
            }
        }
    } catch (e: IOException) {
        e.printStackTrace()
        // Drops any partly read text so that a failed read always returns an empty string.
        fileContent.clear()
    }
    return fileContent.toString()
}

/**
 * 判断Zip文件大小是否合理
 *
 * @param singleSize 文件大小
 * @param totalSize 文件累计大小
 * @return true 可以解压，false 不可以解压
 */
fun isZipFileRightSize(singleSize: Long, totalSize: Long): Boolean {
    // Rejects an entry larger than 100 MiB, an entry of unknown size (-1), or a running total
    // above 1 GiB. For example, 50 MiB entries pass until the 21st pushes the total past 1024 MiB.
    return if (singleSize > 100 * 1024 * 1024 || singleSize == -1L ||
        totalSize > 1024 * 1024 * 1024
    ) {
        android.util.Log.d(
            "SizeCount=",
            Formatter.formatFileSize(BaseApplication.getInstance(), singleSize) + "\n"
        )
        false
    } else {
        true
    }
}

private fun isInsideDir(baseDir: File, target: File): Boolean {
    val basePath = baseDir.canonicalPath
    val targetPath = target.canonicalPath
    // The trailing separator stops /data/out from matching /data/outside. Canonical paths resolve
    // "..", so an entry "../x" under /data/out becomes /data/x and is rejected.
    val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
    return targetPath == basePath || targetPath.startsWith(prefix)
}

/**
 * 校验防止出现Zip炸弹
 * @param tarInput InputStream 压缩文件流
 * @param outputDir String  解压地址
 */
suspend fun unTar(
    tarInput: InputStream,
    outputDir: String
): List<File> {
    val unTaredFiles: MutableList<File> = LinkedList()
    val debInputStream: TarArchiveInputStream =
        ArchiveStreamFactory().createArchiveInputStream("tar", tarInput) as TarArchiveInputStream
    var entry: TarArchiveEntry?
    var outputFile: File
    var tempTotalSize = 0L
    var count = 0
    val baseDir = File(outputDir, ".").canonicalFile
    // Only extracted entries raise count, so at most 1001 entries are written; skipped entries do
    // not count.
    while ((debInputStream.getNextEntry() as TarArchiveEntry?).also { entry = it } != null && count <= 1000) {
        // The size is added before the check, so rejected entries still count toward the total,
        // and once it passes 1 GiB every later entry is skipped.
        tempTotalSize += entry!!.size
        if (!isZipFileRightSize(entry!!.size, tempTotalSize)) {
            // Skipping without reading the entry is enough, because getNextEntry moves past the
            // unread data.
            continue
        }
        outputFile = File(outputDir, entry!!.name)
        if (!isInsideDir(baseDir, outputFile)) {
            continue
        }
        if (entry!!.isDirectory) {
            // mkDirIfNotExit returns false for an already existing directory, so only a directory
            // that still does not exist is an error.
            if (!outputFile.mkDirIfNotExit() && !outputFile.exists()) {
                throw IllegalStateException(
                    String.format(
                        "Couldn't create directory %s.",
                        outputFile.absolutePath
                    )
                )
            }
        } else {
            if (outputFile.exists()) {
                outputFile.delete()
            }
            // IOUtils.copy reads only the current entry's bytes, because the tar stream ends each
            // read at the entry boundary.
            FileOutputStream(outputFile).use { outputFileStream ->
                IOUtils.copy(debInputStream, outputFileStream)
            }
        }
        unTaredFiles.add(outputFile)
        count++
    }
    // Closing the tar stream also closes tarInput. It is not reached if directory creation throws.
    debInputStream.close()
    return unTaredFiles
}
