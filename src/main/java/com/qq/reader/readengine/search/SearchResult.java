/*
 * Holds one search hit: its start and end positions, the range of the surrounding context, a
 * snippet, a percentage, a word count and, for chapter books, the chapter index. The flag tells
 * which searcher filled the result, and the positions follow that searcher's scheme.
 */
package com.qq.reader.readengine.search;

/**
 * 搜索结果
 */
public class SearchResult {
    private double percent;

    private long startPos;

    private long endPos;

    private long contextStart;

    private long contextEnd;

    private int wordCount;

    private String snippet;

    private int chapterIndex;

    /**
     * 标记 1：txt文件搜索结果 2：epub文件搜索结果
     */
    private int flag = 0;

    public SearchResult(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public double getPercent() {
        return percent;
    }

    /**
     * Clamps the value into 0 to 1, so 1.3 is stored as 1 and -0.2 as 0; NaN fails both tests and
     * is kept as it is.
     */
    public void setPercent(double percent) {
        if (percent > 1) percent = 1;
        if (percent < 0) percent = 0;
        this.percent = percent;
    }

    public long getContextStart() {
        return contextStart;
    }

    public void setContextStart(long contextStart) {
        this.contextStart = contextStart;
    }

    /**
     * Only written; this class offers no getter for contextEnd.
     */
    public void setContextEnd(long contextEnd) {
        this.contextEnd = contextEnd;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getWordCount() {
        return wordCount;
    }
}
