package com.qq.reader.audiobook.player.model;

import java.util.List;

/**
 * The recommendation column of the player page (the body of the recommend column answer, the
 * same the detail page's "similar books" read): its title and its audio books.
 */
public class PlayRecColumnBean {
    private String title;
    private List<RecBook> audioRec;

    public String getTitle() {
        return title;
    }

    public List<RecBook> getBooks() {
        return audioRec;
    }

    public static class RecBook {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
