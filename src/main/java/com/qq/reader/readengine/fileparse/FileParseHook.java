/*
 * Turns a UMD file into one UTF-16LE text held in memory, then serves it to the base class's piece
 * reader as if it were a single text file. The first length or read request reads the whole file
 * and inflates its blocks, and the result stays cached until release. A file that cannot be read
 * or lacks the signature leaves an empty text and marks the book invalid.
 */
package com.qq.reader.readengine.fileparse;

import com.qq.reader.readengine.model.BookUmd;
import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A UMD book: its text is kept in zlib-compressed blocks of UTF-16LE text, each behind a '$' mark,
 * a 4-byte id and a 4-byte length (with the 9 header bytes) in little-endian order. The blocks are
 * inflated in order into one text, which is then read as a text file.
 */
public class FileParseHook extends TextBookFile {
    private byte[] text;

    public FileParseHook(BookUmd book) {
        super(book);
    }

    private synchronized byte[] text() {
        if (text == null) {
            // Set first, so a failure leaves an empty text that is not retried until release.
            text = new byte[0];
            try {
                text = inflateBlocks(readAll(new File(book.getBookPath())));
            } catch (IOException e) {
                invalid = true;
                Log.printErrStackTrace("FileParseHook", e, null, null);
            }
        }
        return text;
    }

    private static byte[] readAll(File f) throws IOException {
        try (InputStream in = new FileInputStream(f)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.max(16, f.length()));
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) out.write(b, 0, n);
            return out.toByteArray();
        }
    }

    private static byte[] inflateBlocks(byte[] data) throws IOException {
        // Only data that starts with these four signature bytes is accepted.
        if (data.length < 4 || (data[0] & 0xFF) != 0x89 || (data[1] & 0xFF) != 0x9B
                || (data[2] & 0xFF) != 0x9A || (data[3] & 0xFF) != 0xDE) {
            throw new IOException("not a UMD file");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 4;
        while (i + 9 <= data.length) {
            if (data[i] == '$') {
                // The block length is the little-endian int after the '$' and the 4-byte id, at
                // i+5 through i+8.
                int len = (data[i + 5] & 0xFF) | (data[i + 6] & 0xFF) << 8 | (data[i + 7] & 0xFF) << 16 | (data[i + 8] & 0xFF) << 24;
                // The length counts the 9 header bytes, so len 521 gives a 512-byte body starting
                // at i+9.
                int bodyLen = len - 9;
                // Only bodies that fit inside the data and begin with 0x78 are inflated.
                if (bodyLen > 0 && i + 9 + bodyLen <= data.length && data[i + 9] == 0x78) {
                    Inflater inflater = new Inflater();
                    inflater.setInput(data, i + 9, bodyLen);
                    byte[] b = new byte[8192];
                    try {
                        while (!inflater.finished()) {
                            int n = inflater.inflate(b);
                            // Stops on a truncated block, or one needing a dictionary, instead of
                            // looping with no output.
                            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                            out.write(b, 0, n);
                        }
                    } catch (DataFormatException e) {
                        // not a text block
                    } finally {
                        inflater.end();
                    }
                }
                // Jumps past the whole block; a length under 9 still moves on by the header size.
                i += Math.max(9, len);
            } else {
                i++;
            }
        }
        // UMD line breaks are U+2029
        byte[] t = out.toByteArray();
        // Steps two bytes at a time to match UTF-16LE code units; the replacement has the same
        // size, so offsets do not shift, and line search and layout see ordinary '\n' breaks.
        for (int k = 0; k + 1 < t.length; k += 2) {
            if (t[k] == 0x29 && t[k + 1] == 0x20) {
                t[k] = '\n';
                t[k + 1] = 0;
            }
        }
        return t;
    }

    @Override
    public String getCharsetName() {
        // Fixed by the format, whatever encoding the book record holds.
        return "UTF-16LE";
    }

    @Override
    public long getTextLength(int chapterId) {
        return text().length;
    }

    @Override
    protected int readBytes(int chapterId, long offset, byte[] dst, int len) {
        byte[] t = text();
        // Clamped to the bytes left after offset; nothing is read from disk here.
        int n = (int) Math.max(0, Math.min(len, t.length - offset));
        System.arraycopy(t, (int) offset, dst, 0, n);
        return n;
    }

    @Override
    public void close() {
    }

    @Override
    public synchronized void release() {
        text = null;
    }
}
