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
}
