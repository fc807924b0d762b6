package com.qq.reader.module.bookstore.search;

import com.oppo.book.R;

/**
 * A word of the search screens' lists: a keyword the user typed or picked, a suggestion of the
 * server or a search of the history. mType says what the word leads to (0: a search for the
 * keyword, 13/15: a book or audio book on the shelf, 14: a folder of more words, 16: clear the
 * history, others: the word's link); mTag holds what it names (a Mark, or the words of a folder).
 */
public abstract class AbsSearchWords {
    public int mType;
    public Object mTag;
    protected String keyWord = "";
    protected String qurl = "";
    /** The kind of word the server named (0: a keyword). */
    protected int type;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord == null ? "" : keyWord;
    }

    /** The word as it is searched for. */
    public String getWord() {
        return keyWord == null ? "" : keyWord.trim();
    }

    public String getQurl() {
        return qurl;
    }

    public void setQurl(String qurl) {
        this.qurl = qurl == null ? "" : qurl;
    }

    public int getType() {
        return type;
    }

    /** The row's icon and its tag badge (0: no badge). */
    public int[] getIconResIds() {
        return new int[]{R.drawable.ic_search, 0};
    }
}
