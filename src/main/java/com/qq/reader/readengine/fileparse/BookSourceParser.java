package com.qq.reader.readengine.fileparse;

import android.util.SparseArray;

import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.readengine.model.IBook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

/**
 * The chapters of an online book: each chapter's text is handed in (openChapter) or found in the
 * chapter's cache file; places are a chapter and a byte offset in its text.
 */
public class BookSourceParser extends TextBookFile {
    private final SparseArray<byte[]> chapters = new SparseArray<>();

    public BookSourceParser(IBook book) {
        super(book);
        chapterId = Math.max(1, book.getCurIndex());
    }

    /** The chapter's text arrived: keep it and move to its start. Null content is an empty chapter. */
    public synchronized void openChapter(String content, int chapterId) throws FileNotFoundException {
        if (chapterId <= 0) {
            throw new FileNotFoundException("no chapter " + chapterId);
        }
        byte[] bytes;
        try {
            bytes = (content == null ? "" : content).getBytes(getCharsetName());
        } catch (UnsupportedEncodingException e) {
            bytes = (content == null ? "" : content).getBytes();
        }
        chapters.put(chapterId, bytes);
        this.chapterId = chapterId;
        this.position = 0;
        if (book.getMulitFile() != null) {
            book.getMulitFile().setIndex(chapterId);
        }
    }

    private File chapterFile(int chapterId) {
        String path = ReaderCacheFiles.getChapterFilePathById(book.getBookNetId(), chapterId);
        return path == null ? null : new File(path);
    }

    @Override
    public synchronized boolean isChapterLoaded(int chapterId) {
        if (chapters.get(chapterId) != null) {
            return true;
        }
        File f = chapterFile(chapterId);
        return f != null && f.isFile();
    }

    @Override
    public synchronized long getTextLength(int chapterId) {
        byte[] bytes = chapters.get(chapterId);
        if (bytes != null) {
            return bytes.length;
        }
        File f = chapterFile(chapterId);
        return f != null && f.isFile() ? f.length() : 0;
    }

    @Override
    protected synchronized int readBytes(int chapterId, long offset, byte[] dst, int len) throws IOException {
        byte[] bytes = chapters.get(chapterId);
        if (bytes != null) {
            int n = (int) Math.max(0, Math.min(len, bytes.length - offset));
            System.arraycopy(bytes, (int) offset, dst, 0, n);
            return n;
        }
        File f = chapterFile(chapterId);
        if (f == null || !f.isFile()) {
            throw new FileNotFoundException("chapter " + chapterId);
        }
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            raf.seek(offset);
            int total = 0;
            while (total < len) {
                int n = raf.read(dst, total, len - total);
                if (n < 0) break;
                total += n;
            }
            return total;
        }
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized void release() {
        chapters.clear();
    }
}
