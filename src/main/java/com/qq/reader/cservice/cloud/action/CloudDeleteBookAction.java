/*
 * Single-book shelf delete named "delete" with priority 1. The real book id is kept in bookId2 and
 * returned by getBookId, while the base bookId is -1.
 */
package com.qq.reader.cservice.cloud.action;

public class CloudDeleteBookAction extends CloudBookAction {
	long bookId2 = 0;
	public CloudDeleteBookAction(long bookId) {
		super(-1, 1, 0, 0);
		this.actionName = "delete";
		this.bookId2 = bookId;
		priority =1;
	}


	/**
	 * Lets code that calls getBookId, such as the argument side of sameBookId and toString, see
	 * the deleted book's id.
	 */
	@Override
	public long getBookId() {
		return bookId2;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;

		boolean equals = false;
		// Book id is compared, so only single deletes of the same book count as equal.
		if (o instanceof CloudDeleteBookAction) {
			equals = actionName.equals(((CloudBookAction) o)
					.getActionName())
					&& bookId2 == ((CloudBookAction) o).getBookId()
					&& chapterId == ((CloudBookAction) o)
							.getChapterId() && startPoint == ((CloudBookAction) o).getStartPoint();
		}

		return equals;
	}

}
