/*
 * Shelf action named "add" with priority 1, carrying a book's position and sync time.
 */
package com.qq.reader.cservice.cloud.action;

public class CloudAddBookAction extends CloudBookAction {

	public CloudAddBookAction(long bookId, int chapterId, int startPoint,
			long syncTime) {
		super(bookId, chapterId, startPoint, syncTime);
		actionName = "add";
		priority = 1;
	}
}
