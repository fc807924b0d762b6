/*
 * Reads a local text book from its file through one RandomAccessFile, opened on the first read,
 * and caches the file length and the text start. The base class gets its pieces through readBytes,
 * and getTextStart skips a byte-order mark. File access is synchronized per parser, so a seek and
 * the reads after it stay together. cloneParser gives a second parser with its own file handle.
 */
package com.qq.reader.readengine.fileparse;

import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.IBook;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/** A local text file read from disk; places are byte offsets in the file. */
public class BookFileAccessParser extends TextBookFile {
    private RandomAccessFile file;
    /**
     * -1 means not yet computed; close does not reset these caches.
     */
    private long length = -1;
    private long textStart = -1;

    /** Throws when the book's file is not there. */
    public BookFileAccessParser(BookTxt book) throws FileNotFoundException {
        super(book);
        File f = book.getBookPath() == null ? null : new File(book.getBookPath());
        if (f == null || !f.isFile()) {
            invalid = true;
            throw new FileNotFoundException(book.getBookPath());
        }
    }

    private BookFileAccessParser(IBook book) {
        super(book);
    }

    /** A second parser on the same file, with its own reading place. */
    public BookFileAccessParser cloneParser() {
        if (invalid) {
            return null;
        }
        // The copy starts with no open file and unset caches, so it opens its own handle and never
        // shares a seek position.
        BookFileAccessParser copy = new BookFileAccessParser(book);
        copy.chapterId = chapterId;
        copy.position = position;
        return copy;
    }

    private synchronized RandomAccessFile open() throws IOException {
        if (file == null) {
            file = new RandomAccessFile(book.getBookPath(), "r");
        }
        return file;
    }

    @Override
    public synchronized long getTextLength(int chapterId) {
        // The chapter id is ignored because the whole file is one text; a missing file gives
        // length 0.
        if (length < 0) {
            File f = new File(book.getBookPath());
            length = f.isFile() ? f.length() : 0;
        }
        return length;
    }

    /** After a byte-order mark of the file's encoding. */
    @Override
    public synchronized long getTextStart(int chapterId) {
        if (textStart < 0) {
            // Set before reading, so a failed read leaves 0 and that result stays cached.
            textStart = 0;
            try {
                byte[] head = new byte[3];
                int n = readBytes(0, 0, head, 3);
                // EF BB BF gives 3, FF FE or FE FF gives 2, and anything else leaves 0.
                if (n >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
                    textStart = 3;
                } else if (n >= 2 && ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE
                        || (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF)) {
                    textStart = 2;
                }
            } catch (IOException e) {
                Log.printErrStackTrace("BookFileAccessParser", e, null, null);
            }
        }
        return textStart;
    }

    @Override
    protected synchronized int readBytes(int chapterId, long offset, byte[] dst, int len) throws IOException {
        RandomAccessFile f = open();
        f.seek(offset);
        int total = 0;
        // read may return fewer bytes than asked, so loop until len bytes or end of file; a short
        // count means the end was reached.
        while (total < len) {
            int n = f.read(dst, total, len - total);
            if (n < 0) break;
            total += n;
        }
        return total;
    }

    @Override
    public synchronized void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                Log.printErrStackTrace("BookFileAccessParser", e, null, null);
            }
            // Cleared so that a later read reopens the file through open().
            file = null;
        }
    }

    @Override
    public void release() {
        close();
    }
}
