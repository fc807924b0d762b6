/*
 * Saves, reads and deletes text records as UTF-8 files named by the record name plus .log under a
 * folder. saveData and removeData build the same path, so a record is removed with the name and
 * folder it was saved with. Failures are logged through YWLog and returned as false or an empty
 * string rather than thrown.
 */
package com.ixlefen.paylibrary.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The pay library's local records: one file per record, <name>.log in a folder. */
public class YWDataUtil {
    private static final String TAG = "YWDataUtil";
    private static final String SUFFIX = ".log";

    public static boolean saveData(String name, String data, String dirPath) {
        if (name == null || data == null || dirPath == null || dirPath.isEmpty()) {
            return false;
        }
        File dir = new File(dirPath);
        // The folder, with any missing parents, is created only when it is not already a
        // directory.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            YWLog.e(TAG, "no folder " + dirPath);
            return false;
        }
        try {
            // Writing replaces any earlier record of the same name.
            Files.write(new File(dir, name + SUFFIX).toPath(), data.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            YWLog.e(TAG, "save " + name + ": " + e);
            return false;
        }
    }

    /** A record's text; empty when it can't be read. */
    public static String getLocalSingleLog(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            YWLog.e(TAG, "read " + file + ": " + e);
            return "";
        }
    }

    public static boolean removeData(String name, String dirPath) {
        if (name == null || dirPath == null) {
            return false;
        }
        return new File(dirPath, name + SUFFIX).delete();
    }
}
