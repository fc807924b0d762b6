/*
 * A Mark for one reading position. It adds a chapter index and a sync time, plus an in-chapter
 * offset and page index for local books. The chapter index shadows the base current chapter id and
 * is kept in step by setCurChapterId. Two UserMarks are equal when id, chapter index, sync time
 * and operate time all match, and hashCode combines those same four values.
 */
package com.qq.reader.common.mark;

public class UserMark extends Mark {
    private int chapterIndex;
    private long lastReadTime = 0;
    private long synTime;

    /**
     * tmptime becomes the sync time. chapterOffset goes to the base start point, not to the
     * chapterOffset field. lastReadTime starts at 0.
     */
    public UserMark(long bookId, String bookpath, String bookName, int chapterIndex, long tmptime, long chapterOffset, int type, long timeMillis, String percentStr, String descriptionStr) {
        this.mBookId = bookId;
        this.mBookPath = bookpath;
        this.mBookName = bookName;
        this.chapterIndex = chapterIndex;
        this.synTime = tmptime;
        this.mStartPoint = chapterOffset;
        this.mType = type;
        this.mPercentStr = percentStr;
        this.mOperateTime = timeMillis;
        this.mDescriptionStr = descriptionStr;
    }

    @Override
    public Mark setCurChapterId(int cruChapterId) {
        this.chapterIndex = cruChapterId;
        return super.setCurChapterId(cruChapterId);
    }

    @Override
    public int getCurChapterId() {
        return this.chapterIndex;
    }

    public long getSynTime() {
        return this.synTime;
    }

    public void setSynTime(long synTime) {
        this.synTime = synTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    @Override
    public boolean equals(Object o) {
        // Objects that are not UserMark, and null, are never equal to this mark.
        if (!(o instanceof UserMark)) {
            return false;
        }
        // getId() must be non-null, because it is dereferenced both here and in hashCode.
        if (getId().equals(((Mark) o).getId()) && this.chapterIndex == ((UserMark) o).getCurChapterId() && this.synTime == ((UserMark) o).getSynTime() && this.mOperateTime == ((Mark) o).getOperateTime()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the four values with the usual multiplier of 31. Each long is folded to an int
        // by XOR-ing its high and low halves, and the values match the fields compared in equals.
        return ((((((getId().hashCode() + 31) * 31) + ((int) (this.synTime ^ (this.synTime >>> 32)))) * 31) + ((int) (this.mOperateTime ^ (this.mOperateTime >>> 32)))) * 31) + this.chapterIndex;
    }

    /** For a local book: the offset of the place in its chapter, and the page of the chapter. */
    private long chapterOffset;
    private int curPageIndex;

    public void setChapterOffset(long chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    public long getChapterOffset() {
        return chapterOffset;
    }

    public void setCurPageIndex(int curPageIndex) {
        this.curPageIndex = curPageIndex;
    }

    public int getCurPageIndex() {
        return curPageIndex;
    }
}

