/*
 * Holds one shelf entry. The book id, chapter id and operate time are fixed at construction, and
 * the status is settable. The text setters store an empty string in place of null, so
 * getDescriptionStr never returns null.
 */
package com.qq.reader.common.mark;

public class ShelfRecord {
	final String tag = "ActivateShelfShower";
	private long chapterId = 0;
	private String descriptionStr = "";
	private String percentStr = "";
	private String downloadInfo = "";
	private long operateTime = 0;
	private long bookId = 0;
	private int status = 0;

	public ShelfRecord(long bookId, long chapterId,
			long operateTime) {
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.operateTime = operateTime;
	}

	public void setDescriptionStr(String descriptionStr) {
		if (null == descriptionStr)
			this.descriptionStr = "";
		else
			this.descriptionStr = descriptionStr;
	}

	public void setPercentStr(String percentStr) {
		if (null == percentStr)
			this.percentStr = "";
		else
			this.percentStr = percentStr;
	}

	public void setDownloadInfo(String downloadInfo) {
		if (null == downloadInfo) {
			this.downloadInfo = "";
		} else {
			this.downloadInfo = downloadInfo;
		}
	}

	/**
	 * The status is stored as given, with no range check, and starts at 0.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public long getBookId() {
		return this.bookId;
	}

	public long getChapterId() {
		return this.chapterId;
	}

	public long getOperateTime() {
		return this.operateTime;
	}

	/**
	 * Falls back to "" even though the initializer and setter already keep the field non-null.
	 */
	public String getDescriptionStr() {
		if (this.descriptionStr == null) {
			return "";
		}
		return this.descriptionStr;
	}
}
