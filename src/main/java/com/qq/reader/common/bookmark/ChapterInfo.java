/*
 * Carries one chapter's id, index, title, author, word and page counts, timestamp, status and open
 * type, plus the list of marks set on it. Two instances count as the same chapter when their
 * chapterId matches, whatever their other fields hold. Sets and map keys therefore collapse
 * entries for one chapter.
 */
package com.qq.reader.common.bookmark;

import java.util.List;

/**
 * 封装章节的基本信息
 * 
 */
public class ChapterInfo {

	private long chapterId = 0;
	private int wordCount = 0;
	private int pageCount;
	private int chapterIndex = 0;
	private String title = "";
	private String author = "";
	private long timestamp = 0;
	private int status = 0;

	/**
	 * Stays null until setMarks is called. The setter keeps the given list itself, so later
	 * changes to that list show through here.
	 */
	private List<BookMark> marks;

	public long getChapterId() {
		return chapterId;
	}

	public void setChapterId(long chapterId) {
		this.chapterId = chapterId;
	}

	public int getWordCount() {
		return wordCount;
	}

	public void setWordCount(int size) {
		wordCount = size;

	}

	public void setPageCount(int count) {
		pageCount = count;

	}

	public int getPageCount() {
		return pageCount;
	}

	public int getChapterIndex() {
		return chapterIndex;
	}

	public void setChapterIndex(int chapterIndex) {
		this.chapterIndex = chapterIndex;
	}

	public List<BookMark> getMarks() {
		return marks;
	}

	public void setMarks(List<BookMark> marks) {
		this.marks = marks;
	}

	/**
	 * Equality depends only on chapterId. hashCode is derived from the same field, so equal objects
	 * hash alike in HashMap or HashSet keys.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing getClass instead of using instanceof means an instance of a subclass never
		// equals a plain ChapterInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ChapterInfo other = (ChapterInfo) obj;
		if (chapterId != other.chapterId) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Folds the high 32 bits into the low ones, e.g. chapterId (1L << 32) | 5 gives 1 ^ 5 = 4.
		return (int) (chapterId ^ (chapterId >>> 32));
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}


	/** How the notes' book was opened (1 text, 2 EPUB). */
	private int openType;

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}
}

