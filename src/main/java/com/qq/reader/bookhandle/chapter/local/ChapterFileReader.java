package com.qq.reader.bookhandle.chapter.local;

import android.content.Context;

import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.common.mark.Mark;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the text of an online book's current chapter from its (masked) cache file. */
public class ChapterFileReader {

    /** The chapter's text; empty when the file is missing or unreadable. */
    public static String readChapter(Context context, Mark mark) {
        String path = mark.getReadFileName();
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        String copy = ChapterFileCache.prepareChapterFile(context, path, mark.getBookId(), mark.getCurChapterId());
        if (copy == null) {
            return "";
        }
        try {
            byte[] bytes = Files.readAllBytes(new File(copy).toPath());
            // ReadOnline keeps a chapter's text in UTF-8
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.printErrStackTrace("ChapterFileReader", e, null, null);
            return "";
        } finally {
            ChapterFileCache.releaseChapterFile(copy);
        }
    }
}
