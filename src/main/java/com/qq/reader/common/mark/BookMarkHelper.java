package com.qq.reader.common.mark;

import android.text.TextUtils;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;

import java.io.File;

/**
 * What a book's file path says about it. Downloaded books lie in the book folder named by their
 * format: ".trial" for a trial copy, ".qteb" or ".teb" for the full (formal) copy, ".epub" for an
 * EPUB; a file still being written ends in ".tmp".
 */
public class BookMarkHelper {

    private static String lower(String path) {
        return path == null ? "" : path.toLowerCase();
    }

    public static boolean isTrialBook(String path) {
        return lower(path).endsWith("trial");
    }

    public static boolean isFormalBook(String path) {
        String p = lower(path);
        return p.endsWith(".qteb") || p.endsWith(".teb");
    }

    public static boolean isEpubPath(String path) {
        return lower(path).endsWith(".epub");
    }

    public static boolean isTempBookPath(String path) {
        return lower(path).endsWith(".tmp");
    }

    /** A downloaded book file, trial or full. */
    public static boolean isDownloadedBook(String path) {
        return isTrialBook(path) || isFormalBook(path) || isEpubPath(path);
    }

    /** A book file of the online store (as opposed to a file the user imported). */
    public static boolean isOnlineBookFile(String path) {
        return isDownloadedBook(path);
    }

    /** The book file is not (or no longer) on the device. */
    public static boolean needDownload(String path) {
        return TextUtils.isEmpty(path) || !new File(path).exists();
    }

    /**
     * The format to download when only a trial address is given: the trial copy.
     */
    public static String convertFormat(String format) {
        return "trial";
    }

    /** A bookmark of the shelf points at this file. */
    public static boolean hasMark(String path) {
        return MarkDbHandler.getInstance().getMarkByPath(path, true) != null;
    }

    /** A book of the online store's cloud shelf (downloaded from it). */
    public static boolean isCloudBook(String path) {
        return isOnlineBookFile(path);
    }

    /** The downloaded book's file path without its format suffix (the name its licence files use). */
    public static String getDownloadedFilePath(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf(File.separatorChar);
        return dot > slash ? path.substring(0, dot) : path;
    }

    /**
     * The encoding code of a book file: 101 EPUB, 100 UMD; for text, from its byte-order mark
     * (4 UTF-8, 1 UTF-16LE, 8 UTF-16BE), else 4 when its start is valid UTF-8, else 2 (GBK).
     */
    public static int getEncodingByPath(String path) {
        String p = lower(path);
        if (p.endsWith(".epub")) {
            return 101;
        }
        if (p.endsWith(".umd")) {
            return 100;
        }
        byte[] head = new byte[4096];
        int n;
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            n = in.read(head);
        } catch (java.io.IOException e) {
            return 4;
        }
        if (n >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
            return 4;
        }
        if (n >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
            return 1;
        }
        if (n >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
            return 8;
        }
        return isUtf8(head, Math.max(n, 0)) ? 4 : 2;
    }

    /** Whether the bytes are valid UTF-8 (a sequence cut at the end counts as valid). */
    private static boolean isUtf8(byte[] b, int n) {
        int i = 0;
        while (i < n) {
            int c = b[i] & 0xFF;
            int follow = c < 0x80 ? 0 : c >= 0xC2 && c < 0xE0 ? 1 : c >= 0xE0 && c < 0xF0 ? 2 : c >= 0xF0 && c < 0xF5 ? 3 : -1;
            if (follow < 0) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                if (i + k >= n) {
                    return true;
                }
                if ((b[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}

