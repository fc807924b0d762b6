package com.qq.reader.bookhandle.module.bookchapter.online;

import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The MD5 of a cached chapter file of a book, to compare with the server's. */
public class ChapterMd5Provider {
    private final Mark mark;

    public ChapterMd5Provider(Mark mark) {
        this.mark = mark;
    }

    /** Hex MD5 of the chapter's cached file; "" when it is not there; throws when it can't be read. */
    public String getMd5(int chapterId) throws IOException {
        String path = ReaderCacheFiles.getChapterFilePathById(mark.getBookId(), chapterId);
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) md.update(b, 0, n);
            StringBuilder sb = new StringBuilder();
            for (byte x : md.digest()) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
