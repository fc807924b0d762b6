/*
 * Storage helpers: build a per-book directory path under BookPaths.USER_DIR, and wipe the whole
 * app root directory before writing the current version code into the file at
 * BookPaths.CONFIG_DB_PATH.
 */
package com.qq.reader.bookhandle.util;

import com.qq.reader.bookhandle.config.BookPaths;
import com.qq.reader.common.utils.AppVersion;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class StorageUtil {

    public static String getBookDir(String bookname){
        // The trailing slash lets callers append a file name directly; e.g. "abc" gives USER_DIR +
        // "abc/".
        return BookPaths.USER_DIR + bookname + "/";
    }

    public static void clearStorage() {
        File dir = new File(AppConstant.ROOT_PATH);
        FileUtils2.deleteFile(dir);
        // The boolean result of writeBookmark is ignored, so clearStorage cannot report a failed
        // write.
        writeBookmark(AppVersion.versionCode);
    }

    private static boolean writeBookmark(int versionCode) {
        boolean result = false;
        // When createFile returns null, nothing is written and false is returned.
        File file = FileUtils2.createFile(BookPaths.CONFIG_DB_PATH);
        if (file != null) {
            RandomAccessFile raFile = null;
            try {
                raFile = new RandomAccessFile(file, "rw");
                // Writes four big-endian bytes at offset 0, overwriting the start of any existing
                // file without truncating it.
                raFile.writeInt(versionCode);
                result = true;
            } catch (Exception e) {
                Log.printErrStackTrace("Utility", e, null, null);
                Log.e("writeConfig", "writeBookmark : " + e.toString());
                //写失败时删除原文件
                if (file != null) {
                	// Deleting on failure keeps a partly written value from being read back later.
                	file.delete();
                }
            } finally {
                if (raFile != null) {
                    try {
                        raFile.close();
                    } catch (IOException e) {
                        Log.printErrStackTrace("Utility", e, null, null);
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
