/*
 * Action whose equality depends only on book id, ignoring name, chapter and position, so any two
 * instances for one book are equal.
 */
package com.qq.reader.cservice.cloud.action;

/**
 * 以 书籍Id 作为 判断是否相同的动作
 */
public class CloudSingleIdAction extends CloudBookAction {

	public CloudSingleIdAction(long bookId, int chapterId, int startPoint,
			long syncTime) {
		super(bookId, chapterId, startPoint, syncTime);
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		
		boolean equals = false;
		// instanceof is false for null, so no separate null check is needed here.
		if (o instanceof CloudSingleIdAction) {
			equals = bookId == ((CloudSingleIdAction) o)
							.getBookId();
		}
		
		return equals;
	}

}
