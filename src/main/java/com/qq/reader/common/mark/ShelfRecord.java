package com.qq.reader.common.mark;

/**
 * A plain holder whose string fields never hold null: the setters turn null into "".
 */
public class ShelfRecord {
	final String tag = "ActivateShelfShower";
	private long endPoint = 0;
	private String descriptionStr = "";
	private String percentStr = "";
	private String downloadInfo = "";
	private long opTime = 0;
	private long startPoint = 0;
	private int status = 0;

	/**
	 * The parameter names do not match the fields. Chapter count goes to startPoint, finished
	 * chapters to endPoint and last chapter index to opTime.
	 */
	public ShelfRecord(long chapterCount, long chapterFinished,
			long lastChapterIndex) {
		this.startPoint = chapterCount;
		this.endPoint = chapterFinished;
		this.opTime = lastChapterIndex;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return this.status;
	}

	public long getStartPoint() {
		return this.startPoint;
	}

	public long getEndPoint() {
		return this.endPoint;
	}

	public long getOpTime() {
		return this.opTime;
	}

	public String getDescriptionStr() {
		// This guard is defensive only: the setter and the initializer never leave descriptionStr
		// null.
		if (this.descriptionStr == null) {
			return "";
		}
		return this.descriptionStr;
	}
}
