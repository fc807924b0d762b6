/*
 * Keeps the texts of an online book's chapters in memory, keyed by chapter id, and hands them to
 * the base class's piece reader through readBytes. A chapter's bytes come from openChapter, which
 * encodes handed-in text, or lazily from the chapter's cache file, which ChapterFileCache copies
 * out and which is kept once read. Reading a chapter that is neither handed in nor on disk throws,
 * while its length reads as 0.
 */
package com.qq.reader.readengine.fileparse;

import android.util.SparseArray;

import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.core.BaseApplication;

import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.readengine.model.IBook;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * The chapters of an online book: each chapter's text is handed in (openChapter) or read from the
 * chapter's (masked) cache file; places are a chapter and a byte offset in its text.
 */
public class BookSourceParser extends TextBookFile {
    private final SparseArray<byte[]> chapters = new SparseArray<>();

    public BookSourceParser(IBook book) {
        super(book);
        // Chapter ids start at 1, so a current index of 0 or less opens chapter 1.
        chapterId = Math.max(1, book.getCurIndex());
    }

    /** The chapter's text arrived: keep it and move to its start. Null content is an empty chapter. */
    public synchronized void openChapter(String content, int chapterId) throws FileNotFoundException {
        if (chapterId <= 0) {
            throw new FileNotFoundException("no chapter " + chapterId);
        }
        byte[] bytes;
        try {
            // Encoded in the book's charset so that byte offsets match what decode reads later; an
            // unsupported name falls back to the platform default charset.
            bytes = (content == null ? "" : content).getBytes(getCharsetName());
        } catch (UnsupportedEncodingException e) {
            bytes = (content == null ? "" : content).getBytes();
        }
        // Replaces any earlier text of the same chapter.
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
        // A cache file on disk counts as loaded without being read.
        File f = chapterFile(chapterId);
        return f != null && f.isFile();
    }

    /** The chapter's text: handed in, or read (unmasked) from its cache file; null when absent. */
    private byte[] text(int chapterId) {
        byte[] bytes = chapters.get(chapterId);
        if (bytes != null) {
            return bytes;
        }
        File f = chapterFile(chapterId);
        if (f == null || !f.isFile()) {
            return null;
        }
        // Gives a readable copy of the cache file, released in the finally block whether or not
        // reading it succeeds.
        String copy = ChapterFileCache.prepareChapterFile(BaseApplication.Companion.getInstance(), f.getPath(),
                book.getBookNetId(), chapterId);
        if (copy == null) {
            return null;
        }
        try {
            bytes = java.nio.file.Files.readAllBytes(new File(copy).toPath());
            // Kept so later reads neither prepare nor read the file again.
            chapters.put(chapterId, bytes);
            return bytes;
        } catch (IOException e) {
            return null;
        } finally {
            ChapterFileCache.releaseChapterFile(copy);
        }
    }

    @Override
    public synchronized long getTextLength(int chapterId) {
        byte[] bytes = text(chapterId);
        return bytes == null ? 0 : bytes.length;
    }

    @Override
    protected synchronized int readBytes(int chapterId, long offset, byte[] dst, int len) throws IOException {
        byte[] bytes = text(chapterId);
        if (bytes == null) {
            throw new FileNotFoundException("chapter " + chapterId);
        }
        // Clamped to the bytes left: a 100-byte chapter read at offset 90 for 16 bytes gives 10.
        int n = (int) Math.max(0, Math.min(len, bytes.length - offset));
        System.arraycopy(bytes, (int) offset, dst, 0, n);
        return n;
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized void release() {
        // Handed-in chapters are dropped as well; afterwards only chapters with a cache file load
        // again.
        chapters.clear();
    }
}
