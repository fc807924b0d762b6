package com.qq.reader.module.bookchapter.local;

import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.mark.Mark;

/** The chapter information of a downloaded (local) copy of an online book: its provider, when loaded. */
public class LocalChapterHandler {
    private final BookChapterProvider provider;

    public LocalChapterHandler(Mark mark) {
        this.provider = new BookChapterProvider(mark);
    }

    public BookChapterProvider getChapterProvider() {
        return provider;
    }
}
