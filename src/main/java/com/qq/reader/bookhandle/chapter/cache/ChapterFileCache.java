package com.qq.reader.bookhandle.chapter.cache;

import android.content.Context;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.codec.ByteCodec;
import com.tencent.mars.xlog.Log;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The chapters of an online book kept on disk (ReaderCacheFiles: "<onlineDir>/<bookId>/<n>.qct",
 * masked block by block with ByteCodec). A chapter that is read as a plain text file is decoded
 * into a copy in the app's cache folder, which is removed again when released.
 */
public class ChapterFileCache {
    private static final String TAG = "ChapterFileCache";
    /** The size of the blocks the chapter files are masked in (ReaderCacheFiles). */
    private static final int BLOCK = 1050;
    private static final String COPY_DIR = "chaptercopy";

    /** Removes every chapter kept for the book, and the plain copies made of them. */
    public static void deleteBookCache(Context context, Mark mark) {
        if (mark == null || mark.getBookId() <= 0) {
            return;
        }
        String dir = ReaderCacheFiles.getBookDir(mark.getBookId());
        if (dir != null) {
            FileUtils2.deleteDirectory(new File(dir));
        }
        File[] copies = copyDir(context).listFiles();
        if (copies != null) {
            String prefix = mark.getBookId() + "_";
            for (File copy : copies) {
                if (copy.getName().startsWith(prefix)) {
                    copy.delete();
                }
            }
        }
    }

    /**
     * The path of a plain text copy of the chapter file at path (a ".qct" file is decoded; any
     * other file is read as it is), or null when it cannot be read.
     */
    public static String prepareChapterFile(Context context, String path, long bookId, int chapterId) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        if (!path.endsWith(".qct")) {
            return path;
        }
        File dir = copyDir(context);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File copy = new File(dir, bookId + "_" + chapterId + "_" + System.nanoTime() + ".txt");
        DataInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new DataInputStream(new FileInputStream(path));
            out = new FileOutputStream(copy);
            byte[] block = new byte[BLOCK];
            while (true) {
                int read = readBlock(in, block);
                if (read <= 0) {
                    break;
                }
                out.write(ByteCodec.transform(block), 0, read);
            }
            return copy.getPath();
        } catch (IOException e) {
            Log.e(TAG, "prepareChapterFile " + path + ": " + e);
            copy.delete();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "prepareChapterFile close: " + e);
            }
        }
    }

    /**
     * A chapter has arrived as a zip (Mark.getZipFileName, written by the online worker): its
     * text is unpacked into the masked chapter file the reader reads ("<n>.qct") and the zip is
     * removed. Returns whether the chapter file is in place.
     */
    public static boolean onChapterSaved(Mark mark, int chapterId) {
        File zip = new File(mark.getZipFileName(chapterId));
        String path = ReaderCacheFiles.getChapterFilePathById(mark.getBookId(), chapterId);
        if (!zip.exists() || path == null) {
            return false;
        }
        File target = new File(path);
        File temp = new File(path + ".tmp");
        ZipInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new ZipInputStream(new java.io.FileInputStream(zip));
            ZipEntry entry = in.getNextEntry();
            if (entry == null) {
                return false;
            }
            out = new FileOutputStream(temp);
            byte[] block = new byte[BLOCK];
            while (true) {
                int read = readBlock(in, block);
                if (read <= 0) {
                    break;
                }
                out.write(ByteCodec.transform(block), 0, read);
            }
            out.close();
            out = null;
            if (target.exists()) {
                target.delete();
            }
            return temp.renameTo(target);
        } catch (IOException e) {
            Log.e(TAG, "onChapterSaved " + zip + ": " + e);
            temp.delete();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "onChapterSaved close: " + e);
            }
            zip.delete();
        }
    }

    /** Removes a copy made by prepareChapterFile; other files are left alone. */
    public static void releaseChapterFile(String file) {
        if (file == null) {
            return;
        }
        File copy = new File(file);
        File parent = copy.getParentFile();
        if (parent != null && COPY_DIR.equals(parent.getName())) {
            copy.delete();
        }
    }

    private static File copyDir(Context context) {
        return new File(context.getCacheDir(), COPY_DIR);
    }

    /** Fills the block as far as the file goes; the number of bytes read. */
    private static int readBlock(InputStream in, byte[] block) throws IOException {
        int total = 0;
        while (total < block.length) {
            int read = in.read(block, total, block.length - total);
            if (read < 0) {
                break;
            }
            total += read;
        }
        return total;
    }
}
