package com.qq.reader.core.utils;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Blocking file helpers: create, delete, copy, read and write files, zip and gzip.
 */
public class FileUtils2 {
    private static final String TAG = "FileUtils2";
    private static final int BUFFER_SIZE = 8192;

    // ---- directories ----

    /** Makes the directory and its parents; true when it exists afterwards. */
    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean ensureDir(File dir) {
        return makeDirs(dir);
    }

    public static boolean ensureDirectory(File dir) {
        return makeDirs(dir);
    }

    public static boolean createDir(File dir) {
        return makeDirs(dir);
    }

    public static boolean createDirs(File dir) {
        return makeDirs(dir);
    }

    public static boolean createDirs(String path) {
        return !TextUtils.isEmpty(path) && makeDirs(new File(path));
    }

    // ---- files ----

    /** The file at the path, its parent directories made; null for an empty path. */
    public static File getFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        makeDirs(file.getParentFile());
        return file;
    }

    /** The file at the path, created empty (with its parents) when missing; null on failure. */
    public static File createFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return createFile(new File(path));
    }

    public static File createFile(File file) {
        if (file == null) {
            return null;
        }
        try {
            if (!file.exists()) {
                makeDirs(file.getParentFile());
                if (!file.createNewFile() && !file.exists()) {
                    return null;
                }
            }
            return file;
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        }
    }

    /**
     * A free name for fileName in dir: the name itself, else "name(1).ext", "name(2).ext", ...;
     * an empty string when no name is given.
     */
    public static String resolveFileName(String dir, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        if (TextUtils.isEmpty(dir) || !new File(dir, fileName).exists()) {
            return fileName;
        }
        int dot = fileName.lastIndexOf('.');
        String base = dot > 0 ? fileName.substring(0, dot) : fileName;
        String ext = dot > 0 ? fileName.substring(dot) : "";
        for (int i = 1; i < 10000; i++) {
            String candidate = base + "(" + i + ")" + ext;
            if (!new File(dir, candidate).exists()) {
                return candidate;
            }
        }
        return "";
    }

    /** Size in bytes of a file, or of everything under a directory. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Files directly in dir whose names end with one of the extensions (case ignored). */
    public static File[] listFilesByExtension(String dir, final String[] extensions) {
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        return new File(dir).listFiles(f -> {
            if (!f.isFile()) {
                return false;
            }
            String name = f.getName().toLowerCase();
            for (String ext : extensions) {
                if (name.endsWith(ext.toLowerCase())) {
                    return true;
                }
            }
            return false;
        });
    }

    // ---- delete ----

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteFile(File file) {
        return deleteFile(file, true);
    }

    /**
     * Deletes a file, or everything in a directory; the directory itself goes too when
     * deleteSelf is set. True when nothing that should go is left.
     */
    public static boolean deleteFile(File file, boolean deleteSelf) {
        deleteAndGetSize(file, deleteSelf);
        if (file == null || !file.exists()) {
            return true;
        }
        if (deleteSelf) {
            return false;
        }
        String[] left = file.list();
        return left == null || left.length == 0;
    }

    public static boolean delete(File file) {
        return deleteFile(file, true);
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir, true);
    }

    public static boolean deleteDir(File dir, boolean deleteSelf) {
        return deleteFile(dir, deleteSelf);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir, true);
    }

    /** Deletes as deleteFile does and returns the bytes freed. */
    public static long deleteAndGetSize(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return 0;
        }
        long size = 0;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    size += deleteAndGetSize(child, true);
                }
            }
            if (deleteSelf) {
                file.delete();
            }
        } else {
            long length = file.length();
            if (file.delete()) {
                size += length;
            }
        }
        return size;
    }

    // ---- copy and move ----

    public static boolean copyFile(File src, File dest) {
        return copyFile(src, dest, true);
    }

    /**
     * Copies src to dest (into it, under the same name, when dest is a directory); an existing
     * target is kept unless overwrite is set.
     */
    public static boolean copyFile(File src, File dest, boolean overwrite) {
        if (src == null || dest == null || !src.isFile()) {
            return false;
        }
        File target = dest.isDirectory() ? new File(dest, src.getName()) : dest;
        if (target.exists()) {
            if (!overwrite || isSameFile(src, target)) {
                return false;
            }
            target.delete();
        }
        makeDirs(target.getParentFile());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(new FileInputStream(src));
            out = new BufferedOutputStream(new FileOutputStream(target));
            copy(in, out);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            target.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Renames src to dest, or copies and deletes it where renaming fails. */
    public static boolean moveFile(File src, File dest) {
        if (src == null || dest == null || !src.exists()) {
            return false;
        }
        makeDirs(dest.getParentFile());
        if (src.renameTo(dest)) {
            return true;
        }
        if (copyFile(src, dest, true)) {
            src.delete();
            return true;
        }
        return false;
    }

    /** Copies each resource of the array into dir as "prefix + entry name". */
    public static void copyResourcesToDir(TypedArray resources, String dir, String prefix) {
        if (resources == null || TextUtils.isEmpty(dir)) {
            return;
        }
        Resources res = BaseApplication.getInstance().getResources();
        for (int i = 0; i < resources.length(); i++) {
            int id = resources.getResourceId(i, 0);
            if (id == 0) {
                continue;
            }
            File target = new File(dir, (prefix == null ? "" : prefix) + res.getResourceEntryName(id));
            if (target.exists()) {
                continue;
            }
            makeDirs(target.getParentFile());
            InputStream in = null;
            OutputStream out = null;
            try {
                in = res.openRawResource(id);
                out = new FileOutputStream(target);
                copy(in, out);
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, null, null);
                target.delete();
            } finally {
                close(in);
                close(out);
            }
        }
    }

    // ---- read and write ----

    public static void writeInt(OutputStream out, int value) throws IOException {
        out.write((value >>> 24) & 0xFF);
        out.write((value >>> 16) & 0xFF);
        out.write((value >>> 8) & 0xFF);
        out.write(value & 0xFF);
    }

    /** Writes the text (UTF-8) to the file at the path, replacing it; false on failure. */
    public static boolean writeString(String path, String text) {
        File file = createFile(path);
        if (file == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((text == null ? "" : text).getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return false;
        } finally {
            close(out);
        }
    }

    /** The file's text (UTF-8), null when it is missing or unreadable. */
    public static String readString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return readFileAsString(file);
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        }
    }

    public static String readText(File file) {
        return readString(file);
    }

    /** The file's text (UTF-8); null when the file does not exist. */
    public static String readFileAsString(File file) throws IOException {
        if (file == null || !file.exists()) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            return readStream(in, "UTF-8");
        } finally {
            close(in);
        }
    }

    /** Reads the stream to its end as text in the given charset; the stream stays open. */
    public static String readStream(InputStream in, String charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return charset == null ? out.toString() : out.toString(charset);
    }

    /** Text of an asset file (UTF-8), null when it can't be read. */
    public static String readAssetFile(String assetPath) {
        InputStream in = null;
        try {
            in = BaseApplication.getInstance().getAssets().open(assetPath);
            return readStream(in, "UTF-8");
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        } finally {
            close(in);
        }
    }

    /** Serializes the object into the file at the path; false on failure. */
    public static boolean writeObject(String path, Object object) {
        File file = createFile(path);
        if (file == null) {
            return false;
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return false;
        } finally {
            close(out);
        }
    }

    /** The object serialized in the file at the path, null when missing or unreadable. */
    public static Object readObject(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(path));
            return in.readObject();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, null, null);
            return null;
        } finally {
            close(in);
        }
    }

    // ---- gzip ----

    /** Gzips src into dest; false on failure (dest is then removed). */
    public static boolean compressFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            makeDirs(dest.getParentFile());
            in = new BufferedInputStream(new FileInputStream(src));
            out = new GZIPOutputStream(new FileOutputStream(dest));
            copy(in, out);
            ((GZIPOutputStream) out).finish();
            return true;
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            close(out);
            out = null;
            dest.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** Restores a file that compressFile wrote; false on failure (dest is then removed). */
    public static boolean decompressFile(File src, File dest) {
        InputStream in = null;
        OutputStream out = null;
        try {
            makeDirs(dest.getParentFile());
            in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(src)));
            out = new BufferedOutputStream(new FileOutputStream(dest));
            copy(in, out);
            out.flush();
            return true;
        } catch (IOException e) {
            Log.printErrStackTrace(TAG, e, null, null);
            close(out);
            out = null;
            dest.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    // ---- zip ----

    /** Whether the file opens as a zip archive with at least one entry. */
    public static boolean isValidZip(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(file);
            return zip.size() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Extracts the zip into outputDir and returns the paths of the files written. Entries whose
     * names lead outside outputDir are skipped.
     */
    public static List<String> unzip(String zipPath, String outputDir) throws IOException {
        List<String> files = new ArrayList<>();
        File base = new File(outputDir);
        makeDirs(base);
        String basePath = base.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(base, entry.getName());
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    makeDirs(target);
                    continue;
                }
                makeDirs(target.getParentFile());
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                try {
                    copy(in, out);
                } finally {
                    close(in);
                    close(out);
                }
                files.add(target.getAbsolutePath());
            }
        } finally {
            zip.close();
        }
        return files;
    }

    public static List<String> unzipFile(String zipPath, String outputDir) throws IOException {
        return unzip(zipPath, outputDir);
    }

    public static List<String> extractZip(String zipPath, String outputDir) throws IOException {
        return unzip(zipPath, outputDir);
    }

    // ---- streams ----

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    private static boolean isSameFile(File a, File b) {
        try {
            return a.getCanonicalFile().equals(b.getCanonicalFile());
        } catch (IOException e) {
            return a.getAbsoluteFile().equals(b.getAbsoluteFile());
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
