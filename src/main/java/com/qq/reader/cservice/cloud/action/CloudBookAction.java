/*
 * Base record for a cloud bookshelf request. It carries the book id, chapter, start position and
 * sync time, plus a name, priority, state, listener, error code and retry count that callers set.
 * Subclasses set actionName and priority in their constructors. Two actions are equal when name,
 * book id, chapter and start point all match.
 */
package com.qq.reader.cservice.cloud.action;

import com.qq.reader.cservice.cloud.CloudActionEnum;
import com.qq.reader.cservice.cloud.NoteSyncCallback;

public class CloudBookAction 
{
	protected NoteSyncCallback listener;

	/**
	 * Every new action starts in the Prepared state.
	 */
	protected CloudActionEnum state = CloudActionEnum.Prepared;

	protected long bookId = 0;

	protected int chapterId = 0;

	protected int startPoint = 0;
	
	protected long syncTime = 0;

	public int status = 0;

	/**
	 * Empty until a subclass sets it; equals and hashCode call methods on it, so it must not be
	 * null.
	 */
	protected String actionName = "";

	/**
	 * Defaults to 0; the add, delete and batch delete actions shown set it to 1.
	 */
	protected int priority = 0;

	private int errorCode = 0;

	private int retryCount = 0;

	public CloudBookAction(long bookId, int chapterId, int startPoint,
			long syncTime)
	{
		this.bookId = bookId;
		this.chapterId = chapterId;
		this.startPoint = startPoint;
		this.syncTime = syncTime;
	}

	public int getPriority() {
		return priority;
	}

	public int getStatus(){
		return status;
	}

	public void setStatus(int status){
		this.status = status;
	}

	public void setListener(NoteSyncCallback listener) {
		this.listener = listener;
	}
	
	public NoteSyncCallback getListener() {
		return listener;
	}

	public long getSyncTime() {
		return syncTime;
	}
	
	public CloudActionEnum getState()
	{
		return state;
	}

	public void setState(CloudActionEnum state){
		this.state = state;
	}

	public long getBookId()
	{
		return bookId;
	}

	public int getChapterId()
	{
		return chapterId;
	}

	public int getStartPoint()
	{
		return startPoint;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * Compares this object's bookId field with the other action's getBookId(); any non-action
	 * argument gives false.
	 */
	public boolean sameBookId(Object o){
		if(o instanceof CloudBookAction){
			return bookId ==  ((CloudBookAction) o).getBookId();
		}else{
			return false;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;

		boolean equals = false;
		if (o instanceof CloudBookAction) {
			equals = actionName.equals(((CloudBookAction) o)
					.getActionName())
					&& bookId == ((CloudBookAction) o).getBookId()
					&& chapterId == ((CloudBookAction) o)
							.getChapterId() && startPoint == ((CloudBookAction) o).getStartPoint();
		}

		return equals;
	}

	@Override
	public int hashCode() {
		// Sums the fields equals compares, with the book id cast to int; e.g. bookId 5, chapter 2,
		// start 10 adds 17 to the name's hash.
		return actionName.hashCode() + (int)bookId + chapterId + startPoint;
	}

	public String getActionName() {
		return actionName;
	}

	@Override
	public String toString() {
		return "method : " + actionName +  "   @   "+getBookId();
	}


}
