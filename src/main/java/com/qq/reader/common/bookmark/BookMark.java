/*
 * Holds one bookmark or highlight. The text span is stored both as string positions and as a
 * chapter id plus offset, along with the note text, the digest text and a link to the
 * MergedBookMark group the mark belongs to. The long constructor turns null strings into empty
 * ones, and the position constructor stores numeric positions as strings. getStartCursor and
 * getEndCursor rebuild their cursor objects from markType, useChapterBounds and these fields on
 * each call. getBookId falls back to chapterOffset when no positive book id was set.
 */
package com.qq.reader.common.bookmark;

import com.qq.reader.common.mark.ChapterMarkInfo;

/**
 * 书签及标注信息
 */
public class BookMark {

    private long markId;
    private long createTime;

    /**
     * 书签名称
     */
    private String name = null;

    /**
     * MarkCollection.removeMark reads this to find the list to remove the mark from. When it is
     * null, removeMark changes nothing and returns 0.
     */
    private MergedBookMark group;

    /**
     * 开始位置
     */
    private String startPoint = null;

    /**
     * 结束位置
     */
    private String endPoint = null;

    /**
     * 笔记
     */
    private String note = null;

    /**
     * 标注内容
     */
    private String digest = null;

    private int colorIndex = 1;

    private long duration;

    private int startChapterId = 0;
    private long startOffset = 0;
    private int endChapterId = 0;
    private long endOffset = 0;

    private long chapterOffset;
    private int markType = 0;

    /**
     * Both cursors are created once and overwritten in place by getStartCursor and getEndCursor,
     * so a caller holding an earlier result sees its values change on the next call.
     */
    ChapterMarkInfo startCursor = new ChapterMarkInfo();
    ChapterMarkInfo endCursor = new ChapterMarkInfo();

    /**
     * Only markType 1 consults this. When it is true and the chapter id is positive, the cursors
     * use the chapter id plus offset instead of parsing startPoint or endPoint.
     */
    private boolean useChapterBounds = false;

    public void setUseChapterBounds(boolean yes) {
        useChapterBounds = yes;
    }

    public BookMark() {

    }

    /**
     * A null name, startPoint, endPoint, selection or note becomes an empty string, so those
     * getters return non-null after this constructor. The selection is stored as the digest.
     */
    public BookMark(
            long markId,
            long createTime,
            String name,
            String startPoint, String endPoint, String selection, String note,
            long duration,
            int startChapterId, long startOffset, int endChapterId, long endOffset,
            long chapterOffset, int markType) {
        this.markId = markId;
        this.createTime = createTime;
        this.name = name != null ? name : "";
        this.startPoint = startPoint != null ? startPoint : "";
        this.endPoint = endPoint != null ? endPoint : "";
        this.digest = selection != null ? selection : "";
        this.note = note != null ? note : "";
        this.duration = duration;
        this.chapterOffset = chapterOffset;

        this.startChapterId = startChapterId;
        this.startOffset = startOffset;
        this.endChapterId = endChapterId;
        this.endOffset = endOffset;

        this.markType = markType;

    }

    /**
     * Builds an unsaved mark: markId is -1 and createTime stays 0. The numeric start and end
     * become decimal strings, e.g. start 1024 gives startPoint "1024", which getStartCursor later
     * parses back with Long.valueOf.
     */
    public BookMark(long start,
                    long end,
                    long chapterOffset,
                    int startChapterId, long startOffset, int endChapterId, long endOffset,
                    int markType
    ) {
        this.markId = -1;
        this.name = "";
        this.startPoint = String.valueOf(start);
        this.endPoint = String.valueOf(end);
        this.startChapterId = startChapterId;
        this.startOffset = startOffset;
        this.endChapterId = endChapterId;
        this.endOffset = endOffset;

        this.chapterOffset = chapterOffset;
        this.digest = "";
        this.note = "";
        this.duration = 0;

        this.markType = markType;


    }


    public String getName() {
        return name;
    }

    public String getDigest() {
        return digest;
    }

    /**
     * setNote may store null, so null is mapped to an empty string here.
     */
    public String getNote() {
        return (note == null) ? "" : note;
    }

    public void setNote(String noteText) {
        this.note = noteText;
    }

    public long getMarkId() {
        return markId;
    }

    public void setMarkId(long markId) {
        this.markId = markId;
    }


    public String getStartPoint() {
        return startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setStartPoint(String start) {
        this.startPoint = start;
    }

    public void setEndPoint(String end) {
        this.endPoint = end;
    }

    public long getDuration() {
        return duration;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MergedBookMark getGroup() {
        return group;
    }

    public void setGroup(MergedBookMark group) {
        this.group = group;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }


    /**
     * Chapter ids are kept as int and widened to long on return.
     */
    public long getStartChapterId() {
        return startChapterId;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndChapterId() {
        return endChapterId;
    }

    public long getEndOffset() {
        return endOffset;
    }

    public void setStartChapterId(int startChapterId) {
        this.startChapterId = startChapterId;
    }

    public void setStartOffset(long offset) {
        startOffset = offset;
    }

    public void setEndChapterId(int endChapterId) {
        this.endChapterId = endChapterId;
    }

    public void setEndOffset(long offset) {
        this.endOffset = offset;
    }

    public long getChapterOffset() {
        return chapterOffset;
    }

    public int getMarkType() {
        return markType;
    }

    /**
     * For markType 1, a positive startChapterId with useChapterBounds set gives a chapter point.
     * Otherwise types 1 and 2 parse startPoint, which must then hold a decimal long or
     * Long.valueOf throws NumberFormatException. Example: markType 1, startChapterId 3,
     * useChapterBounds false and startPoint "2048" give setPoint(2048). Any other markType returns
     * the cursor with whatever it held from the previous call.
     */
    public ChapterMarkInfo getStartCursor() {
        if (markType == 1) {
            if (startChapterId > 0 && useChapterBounds) {
                startCursor.setChapterPoint(startChapterId, startOffset);
            } else {
                long startPosition = Long.valueOf(startPoint);
                startCursor.setPoint(startPosition);
            }
        } else if (markType == 2) {
            long startPosition = Long.valueOf(startPoint);
            startCursor.setPoint(startPosition);
        }
        return startCursor;
    }

    /**
     * Mirrors getStartCursor for the end of the span, using endChapterId, endOffset and endPoint.
     */
    public ChapterMarkInfo getEndCursor() {
        if (markType == 1) {
            if (endChapterId > 0 && useChapterBounds) {
                endCursor.setChapterPoint(endChapterId, endOffset);

            } else {
                long endPosition = Long.valueOf(endPoint);
                endCursor.setPoint(endPosition);

            }
        } else if (markType == 2) {
            long endPosition = Long.valueOf(endPoint);
            endCursor.setPoint(endPosition);

        }
        return endCursor;
    }


    private long bookId;
    /** How the book of the mark was opened (1 text, 2 EPUB). */
    private int openType;
    /** The mark is in an online book (chapter places). */
    private boolean online;

    /**
     * A positive bookId wins; otherwise chapterOffset is returned, e.g. bookId 0 with
     * chapterOffset 5001 returns 5001.
     */
    public long getBookId() {
        return bookId > 0 ? bookId : chapterOffset;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}

