/*
 * Builds the paths of a book's cache files under FilePaths.onlineDirPath and the chapter download
 * request URL, and moves chapter files into the current layout. A book lives in
 * onlineDirPath/<bookId>, which holds <chapterId>.qct chapter files plus chapter.q, chapter.q.temp
 * and book.q. getChapterFile brings a chapter into that layout: it moves an older book directory
 * into place, renames a legacy .txt chapter to .qrt, then encodes the .qrt through ByteCodec into
 * the .qct. Path builders return null on an empty name or a non-positive chapter id, except
 * buildChapterFilePath, which returns an empty string. getChapterFile, ensureChapterFile and
 * deleteChapters synchronize on the class.
 */
package com.qq.reader.common.utils;

import android.text.TextUtils;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.channel.ChannelConfig;
import com.qq.reader.common.storage.FilePaths;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.codec.ByteCodec;
import com.qq.reader.netconfig.AppBuildInfo;
import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReaderCacheFiles {
    /**
     * Appended only to Cofree requests that pass a book name in place of the book id.
     */
    public static final String platformParam = "c_platform=" + AppBuildInfo.platform;

    /**
     * Types 2 and 3 use the chapter download URL, and type 4 uses the text chapter URL with
     * text_type=2 and cidtype=1; any other type yields an empty string. The result ends with an
     * empty scids= parameter, ready for its value to be appended.
     */
    public static String buildRequestUrl(Mark mark, String bookName) {
        // Outside Cofree builds, the mark's net channel is set from ChannelConfig for its book id,
        // which changes the passed mark as a side effect.
        if (!RomUtils.isCofree()) {
            mark.setNetChannel(ChannelConfig.getChannelInfo(""
                    + mark.getBookId()));
        }
        StringBuffer buf = new StringBuffer();
        switch (mark.getType()) {
        case 2:
        case 3:
            buf.append(ServerUrls.CHAPTER_DOWNLOAD_URL);
            buf.append("bookId=");
            // In Cofree builds a non-empty bookName replaces the numeric id in the bookId
            // parameter and brings platformParam with it; otherwise the mark's id is used.
            if (RomUtils.isCofree() && !TextUtils.isEmpty(bookName)) {
                buf.append(bookName);
                buf.append("&");
                buf.append(platformParam);
            } else {
                buf.append(mark.getBookId());
            }
            buf.append("&");
            buf.append("usepreview=1");
            buf.append("&");
            buf.append("type=");
            buf.append(0);
            buf.append("&");
            buf.append("tafauth=1");
            buf.append("&");
            buf.append("scids=");
            break;
        case 4:
            buf.append(ServerUrls.TEXT_CHAPTER_DOWNLOAD_URL);
            buf.append("bookId=");
            if (RomUtils.isCofree() && !TextUtils.isEmpty(bookName)) {
                buf.append(bookName);
                buf.append("&");
                buf.append(platformParam);
            } else {
                buf.append(mark.getBookId());
            }
            buf.append("&");
            buf.append("text_type=");
            buf.append(2);
            buf.append("&");
            buf.append("type=");
            buf.append(0);
            buf.append("&");
            buf.append("tafauth=1");
            buf.append("&");
            buf.append("cidtype=1");
            buf.append("&");
            buf.append("scids=");
        // Case 4 runs into default, which only breaks, so the text URL is returned as built.
        default:
            break;
        }
        return buf.toString();
    }

    public static String getBookDirPath(long bookId) {
        return getBookDirPathWithSeparator("" + bookId);
    }

    /**
     * Adds a trailing separator to the book directory, so "42" gives onlineDirPath/42/; an empty
     * id gives null.
     */
    public static String getBookDirPathWithSeparator(String bookId) {
        final String bookDir = getBookDirByName(bookId);
        if (bookDir != null) {
            return bookDir + File.separator;
        }
        return bookDir;
    }

    public static String getBookDir(long bookId) {
        return getBookDirByName("" + bookId);
    }

    /**
     * An empty name gives null rather than onlineDirPath itself, so callers must check for null
     * before making a File.
     */
    public static String getBookDirByName(String bookName) {
        if (bookName.length() > 0) {
            StringBuffer chapterFilePath = new StringBuffer();
            chapterFilePath.append(FilePaths.onlineDirPath);
            chapterFilePath.append(File.separator);
            chapterFilePath.append(bookName);
            return chapterFilePath.toString();
        } else {
            return null;
        }
    }

    /**
     * For example, ("42", 5) gives onlineDirPath/42/5.qct; chapter 0 or below, or an empty name,
     * gives null.
     */
    public static String getChapterFilePath(String bookName, int chapterId) {
        if (bookName.length() > 0 && chapterId > 0) {
            StringBuffer chapterFilePath = new StringBuffer(
                    getBookDirByName(bookName));
            chapterFilePath.append(File.separator);
            chapterFilePath.append(chapterId);
            chapterFilePath.append(".qct");
            return chapterFilePath.toString();
        } else {
            return null;
        }
    }

    public static String getChapterFilePathById(long bookId, int chapterId) {
        return getChapterFilePath("" + bookId, chapterId);
    }

    public static String getChapterPath(String bookName, int chapterId) {
        return getChapterFilePath(bookName, chapterId);
    }

    public static String getChapterZipPath(long bookId, int chapterId) {
        return getChapterZipPath("" + bookId, chapterId);
    }

    /**
     * Appends .zip to the chapter file path, so ("42", 5) gives onlineDirPath/42/5.qct.zip.
     */
    public static String getChapterZipPath(String bookName, int chapterId) {
        StringBuffer chapterFilePath = new StringBuffer();
        chapterFilePath.append(getChapterPath(bookName, chapterId));
        chapterFilePath.append(".zip");
        return chapterFilePath.toString();
    }

    public static String getChapterDataPathById(long bookId) {
        return getChapterDataPath("" + bookId);
    }

    /**
     * Sits in the book directory beside the chapter files as chapter.q, or is null for an empty
     * name.
     */
    public static String getChapterDataPath(String bookName) {
        final String bookDir = getBookDirPathWithSeparator(bookName);
        if (bookDir != null) {
            StringBuffer chapterFilePath = new StringBuffer(bookDir);
            chapterFilePath.append("chapter");
            chapterFilePath.append(".q");
            return chapterFilePath.toString();
        }
        return bookDir;
    }

    public static String getChapterTempPathById(long bookId) {
        return getChapterTempPath("" + bookId);
    }

    /**
     * Same place as chapter.q with .temp added, giving chapter.q.temp.
     */
    public static String getChapterTempPath(String bookName) {
        final String bookDir = getBookDirPathWithSeparator(bookName);
        if (bookDir != null) {
            StringBuffer chapterFilePath = new StringBuffer(bookDir);
            chapterFilePath.append("chapter");
            chapterFilePath.append(".q");
            chapterFilePath.append(".temp");
            return chapterFilePath.toString();
        }
        return bookDir;
    }

    public static String getBookDataPathById(long bookId) {
        return getBookDataPath("" + bookId);
    }

    /**
     * book.q in the book directory, or null for an empty name.
     */
    public static String getBookDataPath(String bookName) {
        final String bookDir = getBookDirPathWithSeparator(bookName);
        if (bookDir != null) {
            StringBuffer chapterFilePath = new StringBuffer(bookDir);
            chapterFilePath.append("book");
            chapterFilePath.append(".q");
            return chapterFilePath.toString();
        }
        return bookDir;
    }

    /**
     * Unlike the other builders, this one takes any directory path and returns an empty string
     * instead of null on bad input. A slash is added only when missing, so ("/a/b", 3) and
     * ("/a/b/", 3) both give /a/b/3.qct.
     */
    public static String buildChapterFilePath(String filePath, int chapterId) {
        if (filePath == null || filePath.length() <= 0 || chapterId <= 0) {
            return "";
        }

        StringBuffer fullPath = new StringBuffer();
        fullPath.append(filePath);
        if (!filePath.endsWith("/")) {
            fullPath.append("/");
        }
        fullPath.append(chapterId);
        fullPath.append(".qct");

        return fullPath.toString();
    }

    /**
     * A mark whose fetch chapter is not positive is reset in place to chapter 1 for both its
     * current and fetch ids before the file is resolved, so callers see the changed mark.
     */
    public static synchronized File getChapterFile(Mark mark) {
        if (mark == null) {
            return null;
        }
        if (mark.getFetchChapterId() <= 0) {
            mark.setCurChapterId(1);
            mark.setFetchChapterId(1);
        }

        return ensureChapterFile(mark);
    }

    /**
     * Returns the .qct File whether or not it exists; it exists only if it was already there or a
     * .qrt could be found or made and then encoded into it.
     */
    private static synchronized File ensureChapterFile(Mark mark) {
        String bookId = "" + mark.getBookId();
        String markBook = mark.getBookName();
        int fetchChapter = mark.getFetchChapterId();
        String chapterName = mark.getChapterName();

        // A mark without a book name yields null, since the legacy paths below need that name.
        if (markBook == null || fetchChapter <= 0)
            return null;

        File file;
        String bookDir = getBookDir(mark.getBookId());
        if (bookDir == null) {
            return null;
        }
        file = new File(bookDir);
        // When the book directory is missing, a legacy directory onlineDirPath/<bookId><bookName>
        // is renamed into place if it exists; otherwise an empty directory is created.
        if (!file.exists()) {
            String bookPath = getBookFilePath(bookId, markBook);
            File old = new File(bookPath);
            if (old.exists()) {
                // move a directory of the older naming scheme into place
                old.renameTo(file);
            } else {
                FileUtils2.createDir(file);
            }
        }
        // getChapterBasePath cannot return null here, because bookId comes from a long and is
        // never empty and fetchChapter is positive.
        String filePath = getChapterBasePath(bookId, fetchChapter)
                + ".qct";
        file = new File(filePath);
        if (!file.exists()) {
            // A .qrt file beside the target is the source that gets encoded into the .qct, and it
            // is looked up before any legacy .txt.
            String tmpFile = getChapterBasePath(bookId, fetchChapter)
                    + ".qrt";
            File f = new File(tmpFile);
            if (!f.exists()) {
                // Legacy chapter names are the five-digit chapter index followed by the cleaned
                // chapter name and .txt, so chapter 7 starts with 00007.
                String oldFile = getChapterCachePath(bookId, markBook,
                        fetchChapter, chapterName)
                        + ".txt";
                File old = new File(oldFile);
                if (!old.exists() && chapterName != null) {
                    // the legacy directory may already have been moved into bookDir
                    old = new File(bookDir + File.separator
                            + padChapterIndex(fetchChapter)
                            + formatChapterName(chapterName) + ".txt");
                }
                // A legacy .txt found in either place is renamed to the .qrt name so the encoding
                // step below can pick it up.
                if (old.exists()) {
                    old.renameTo(f);
                }
            }
            if (f.exists()) {
                try {
                    // If encoding fails, the error is logged and the .qct stays missing while the
                    // .qrt source is left in place, so the next call tries again.
                    copyFileAtomically(f, file);
                } catch (IOException e) {
                    Log.printErrStackTrace("OnlineTagHandle", e, null, null);
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public static String getChapterCachePath(String bookId, String bookName,
            int chapterId, String chapterName) {
        // The legacy chapter path is onlineDirPath, bookId, bookName, a slash, the padded index
        // and the formatted name joined in that order, with no extension; any missing part gives
        // null.
        if (bookId.length() <= 0 || bookName == null || chapterId <= 0
                || chapterName == null) {
            return null;
        }

        StringBuffer chapterCachePath = new StringBuffer();
        chapterCachePath.append(FilePaths.onlineDirPath);
        chapterCachePath.append(bookId);
        chapterCachePath.append(bookName);
        chapterCachePath.append("/");
        chapterCachePath.append(padChapterIndex(chapterId));
        chapterCachePath.append(formatChapterName(chapterName));
        return chapterCachePath.toString();
    }

    private static String getChapterBasePath(String bookId, int chapterId) {
        if (bookId == null || bookId.length() <= 0 || chapterId <= 0) {
            return null;
        }

        StringBuffer chapterCachePath = new StringBuffer();
        chapterCachePath.append(getBookDirByName(bookId));
        chapterCachePath.append(File.separator);
        chapterCachePath.append(chapterId);
        return chapterCachePath.toString();
    }

    /**
     * Left-pads with zeros to five characters, so 7 gives 00007 and 123 gives 00123, while a
     * number of five or more digits such as 123456 is returned unchanged.
     */
    public static String padChapterIndex(int index) {
        final String size = "00000";
        String chapter = "" + index;
        int i = chapter.length();
        final StringBuffer pad = new StringBuffer();
        while (i < size.length()) {
            pad.append(0);
            i++;
        }
        pad.append(chapter);
        return pad.toString();
    }

    public static String formatChapterName(String chapterName) {
        // line breaks become spaces before the name is made path-safe
        String name = chapterName.replaceAll("\r|\n", " ");
        return CommonUtility.checkPath(new StringBuffer(name));
    }

    /**
     * The legacy book directory is onlineDirPath, a separator, then the book id followed directly
     * by the checked book name; ensureChapterFile renames it to the current directory.
     */
    public static String getBookFilePath(String bookId, String bookName) {
        if (bookId.length() <= 0 || bookName == null) {
            return null;
        }

        StringBuffer bookPath = new StringBuffer();
        bookPath.append(FilePaths.onlineDirPath);
        bookPath.append(File.separator);
        bookPath.append(bookId);
        bookPath.append(CommonUtility.checkPath(new StringBuffer(bookName)));
        return bookPath.toString();
    }

    // Encodes src block by block into a temp file, renames it to dest and deletes src.
    private static void copyFileAtomically(File src, File dest)
            throws IOException {
        // The tmp file beside dest is removed first so a leftover from an earlier run cannot mix
        // into the output.
        File tmp = new File(dest.getAbsolutePath() + ".tmp");
        FileUtils2.deleteFile(tmp);
        FileOutputStream fos = null;
        BufferedInputStream in = null;
        DataOutputStream out = null;
        try {
            tmp.createNewFile();
            in = new BufferedInputStream(new FileInputStream(src));
            fos = new FileOutputStream(tmp);
            out = new DataOutputStream(fos);
            int current = 0;
            // Each read fills up to 1050 bytes; transform is given the whole buffer, but only the
            // first current bytes of its result are written, so a final short read of 300 bytes
            // writes 300.
            byte[] buffer = new byte[1050];
            while ((current = in.read(buffer)) != -1) {
                out.write(ByteCodec.transform(buffer), 0, current);
            }
            // src is deleted only after a successful rename; the finally block
            // then removes any leftover tmp file.
            if (tmp.renameTo(dest)) {
                src.delete();
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (fos != null) {
                fos.close();
            }
            if (tmp != null) {
                FileUtils2.deleteFile(tmp);
            }
        }
    }

    /**
     * Chapter paths are built on the calling thread and the files are removed later on a
     * ReaderTaskManager task, so they may still exist when this returns; a null book id or an
     * empty list does nothing.
     */
    public static synchronized void deleteChapters(final String bookId,
            List<Integer> chapterIds) {
        if (bookId == null || chapterIds == null || chapterIds.size() <= 0)
            return;
        final List<String> toDelChapterPaths = new ArrayList<String>();
        for (Integer chapterId : chapterIds) {
            toDelChapterPaths.add(getChapterFilePath(bookId, chapterId));
        }
        ReaderIOTask deleteTask = new ReaderIOTask() {

            @Override
            public void run() {
                for (String path : toDelChapterPaths) {
                    // Ids of zero or below give a null path from getChapterFilePath and are
                    // skipped here.
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    File oldFile = new File(path);
                    if (oldFile.exists()) {
                        // rename first so the original path is freed at once
                        File delFile = new File(path + "del");
                        if (oldFile.renameTo(delFile)) {
                            oldFile = delFile;
                        }
                        // If the rename fails, the file is deleted under its original name.
                        oldFile.delete();
                    }
                }
            }
        };
        ReaderTaskManager.getInstance().addTask(deleteTask);
    }
}
