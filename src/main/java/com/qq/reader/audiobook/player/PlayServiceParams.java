package com.qq.reader.audiobook.player;

import android.content.Intent;

/**
 * What the playback service is told when it is bound: the name of the book it plays and the
 * book's chapter mode. They travel as extras of the bind intent.
 */
public class PlayServiceParams {
    public static final String EXTRA_BOOK_NAME = "play_service_book_name";
    public static final String EXTRA_CHAPTER_MODE = "play_service_chapter_mode";

    private final String bookName;
    private final int chapterMode;

    public PlayServiceParams(String bookName, int chapterMode) {
        this.bookName = bookName;
        this.chapterMode = chapterMode;
    }

    /** Puts the parameters on the intent the service is bound with. */
    public void writeTo(Intent intent) {
        intent.putExtra(EXTRA_BOOK_NAME, bookName);
        intent.putExtra(EXTRA_CHAPTER_MODE, chapterMode);
    }
}
