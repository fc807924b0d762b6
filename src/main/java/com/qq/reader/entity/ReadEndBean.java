package com.qq.reader.entity;

import com.qq.reader.common.gsonbean.BaseEntity;

/**
 * A book the user stopped reading (kept as JSON in ReaderSettings' "don't read end" list): whether
 * its end was reached, its mark type, when and at which chapter it was last read, and whether the
 * book is finished (online books) or a trial copy (local books).
 */
public class ReadEndBean extends BaseEntity {
    private String bookId;
    private boolean readEnd;
    private int type;
    private long finallyReadTime;
    private int finallyReadChapterId;
    private boolean finish;
    private boolean trial;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public boolean isReadEnd() {
        return readEnd;
    }

    public void setReadEnd(boolean readEnd) {
        this.readEnd = readEnd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFinallyReadTime() {
        return finallyReadTime;
    }

    public void setFinallyReadTime(long finallyReadTime) {
        this.finallyReadTime = finallyReadTime;
    }

    public int getFinallyReadChapterId() {
        return finallyReadChapterId;
    }

    public void setFinallyReadChapterId(int finallyReadChapterId) {
        this.finallyReadChapterId = finallyReadChapterId;
    }

    public boolean isFinish() {
        return finish;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }
}
