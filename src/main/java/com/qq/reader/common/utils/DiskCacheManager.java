/*
 * Measures and optionally frees the reader's disk cache, which has three parts: image caches,
 * chapter directories of books that match no mark, and old chapter files of books that do. Each
 * part measures and, when isClear is set, deletes as it goes, so one getCacheSize call either
 * reports the size or clears it and reports what it counted. Book and chapter paths come from
 * ReaderCacheFiles, and the set of shelf books comes from MarkDbHandler's marks. clearUnusedImages
 * is a separate pass over image cache type 1 that keeps only the files matching a mark's image
 * URI.
 */
package com.qq.reader.common.utils;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.imageloader.cache.disk.ImageCacheDirs;
import com.qq.reader.core.imageloader.core.ImageLoadManager;
import com.qq.reader.core.utils.FileUtils2;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiskCacheManager {
    public DiskCacheManager() {
    }

    /**
     * With isClear false nothing is deleted; with it true the total is the bytes counted while
     * each part was cleared, and image sizes are read before their clear.
     */
    public static long getCacheSize(final boolean isClear) {
        return getImageCacheSize(isClear) + getChapterCacheSize(isClear) + getDownloadedChapterSize(isClear);
    }

    /** Size of the image caches; cleared afterwards when isClear is set. */
    private static long getImageCacheSize(final boolean isClear) {
        long size = 0;
        // Types 3, 4, 2 and 0 are summed, then cleared in the same order; type 1 is left alone
        // here and trimmed by clearUnusedImages.
        size += ImageCacheDirs.getCacheSize(3);
        size += ImageCacheDirs.getCacheSize(4);
        size += ImageCacheDirs.getCacheSize(2);
        size += ImageCacheDirs.getCacheSize(0);
        if (isClear) {
            ImageLoadManager.getInstance().getCacheStore().clear(3);
            ImageLoadManager.getInstance().getCacheStore().clear(4);
            ImageLoadManager.getInstance().getCacheStore().clear(2);
            ImageLoadManager.getInstance().getCacheStore().clear(0);
        }
        return size;
    }

    /** Size of the chapter directories of books that are not on the shelf. */
    private static long getChapterCacheSize(final boolean isClear) {
        long size = 0;
        File onlinePath = new File(FilePaths.onlineDirPath);

        if (!onlinePath.exists()) {
            return 0;
        }

        // The mark list is read once and searched linearly for every book directory, so the cost
        // grows with the number of directories times the number of marks.
        List<Mark> bookShelfList = MarkDbHandler.getInstance().getAllMarks();

        File[] dirAry = onlinePath.listFiles();
        for (File dirFile : dirAry) {
            if (!dirFile.isDirectory()) {
                continue;
            }
            try {
                // Only directories named by a number count as books; any other name throws
                // NumberFormatException, which the catch below logs before going on to the next
                // directory.
                long bookId = Long.valueOf(dirFile.getName());

                boolean isExist = false;
                for (int i = 0; i < bookShelfList.size(); i++) {
                    if (bookShelfList.get(i).getBookId() == bookId) {
                        isExist = true;
                        break;
                    }
                }
                // A directory whose id matches no mark is measured, or deleted while being
                // measured when isClear is set; its path is rebuilt from the name through
                // getBookDirByName.
                if (!isExist) {
                    if (isClear) {
                        size += FileUtils2.deleteAndGetSize(new File(ReaderCacheFiles.getBookDirByName(dirFile.getName())), true);
                    } else {
                        size += FileUtils2.getFileSize(new File(ReaderCacheFiles.getBookDirByName(dirFile.getName())));
                    }
                }
            } catch (Exception e) {
                Log.printErrStackTrace("ReaderDiskCacheManager", e, null, null);
            }
        }
        return size;
    }

    /** Size of the chapter files lying well behind the current reading position. */
    private static long getDownloadedChapterSize(final boolean isClear) {
        File file = new File(FilePaths.onlineDirPath);
        if (!file.exists()) {
            return 0;
        }

        List<Mark> bookList = MarkDbHandler.getInstance().getAllMarks();
        Mark mark = null;
        final int MAX_SAVE_CHAPTER = 6; // chapters kept before the current one

        long size = 0;
        for (int i = 0; i < bookList.size(); i++) {
            // Each mark from the list is fetched again by its book id, and a null result skips
            // that book.
            mark = MarkDbHandler.getInstance().getMark(bookList.get(i).getBookId() + "", true);
            if (mark == null) {
                continue;
            }
            // For a mark at chapter 10, chapters 1 to 3 are counted, keeping the six chapters
            // before the current one; marks at chapter 6 or lower are skipped.
            int maxChapterId = mark.getCurChapterId() - MAX_SAVE_CHAPTER;
            if (maxChapterId > 0) {
                File bookFile = new File(ReaderCacheFiles.getBookDir(mark.getBookId()));
                if (bookFile.exists()) {
                    File[] chapterFiles = bookFile.listFiles();
                    for (File chapterFile : chapterFiles) {
                        // Only .qct files count; the text before the first dot must parse as the
                        // chapter id, so 3.qct gives 3, and a non-numeric name is logged and
                        // skipped.
                        if (chapterFile.getName().endsWith(".qct")) {
                            try {
                                String name = chapterFile.getName().split("\\.")[0];
                                int chapterId = Integer.valueOf(name);
                                if (chapterId < maxChapterId) {
                                    if (isClear) {
                                        size += FileUtils2.deleteAndGetSize(new File(ReaderCacheFiles.getChapterFilePathById(mark.getBookId(), chapterId)), true);
                                    } else {
                                        // Without isClear only length() is added, so the files
                                        // stay in place.
                                        size += new File(ReaderCacheFiles.getChapterFilePathById(mark.getBookId(), chapterId)).length();
                                    }
                                }
                            } catch (Exception e) {
                                Log.printErrStackTrace("ReaderDiskCacheManager", e, null, null);
                            }
                        }
                    }
                }
            } else {
                continue;
            }
        }
        return size;
    }

    /** Deletes cached cover images that belong to no book in the list. */
    public static void clearUnusedImages() {
        // Each mark's image URI is mapped to the file it would have in cache type 1; an empty mark
        // list leaves validFiles empty, so every file in that directory is deleted.
        List<Mark> bookList = MarkDbHandler.getInstance().getAllMarks();
        int count = bookList.size();
        int type = 1;
        List<File> validFiles = new ArrayList<File>();
        for (int i = 0; i < count; i++) {
            validFiles.add(ImageCacheDirs.getCacheFile(type, bookList.get(i).getImageURI(), null));
        }

        File dir = ImageCacheDirs.getCacheDir(type);
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            for (File file : files) {
                boolean isExist = false;
                for (File validFile : validFiles) {
                    // Files are matched by absolute path string, so a file is kept only if it has
                    // exactly the path ImageCacheDirs built for some mark.
                    if (file.getAbsolutePath().equals(validFile.getAbsolutePath())) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    file.delete();
                }
            }
        }
    }
}
