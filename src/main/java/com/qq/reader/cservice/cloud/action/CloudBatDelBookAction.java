/*
 * Shelf action named "batdel" that deletes a list of books in one action; its base book id is
 * fixed at -1.
 */
package com.qq.reader.cservice.cloud.action;

import java.util.List;

public class CloudBatDelBookAction extends CloudBookAction {

	/**
	 * Holds the caller's list itself, as passed to the constructor.
	 */
	List<Long> bookIds;


	public CloudBatDelBookAction(List<Long> bookIds) {
		super(-1, 1, 0, 0);
		this.actionName = "batdel";
		this.bookIds =   bookIds;
		priority =1;
	}

	public List<Long> getBookIds(){
		return bookIds;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;

		boolean equals = false;
		// Only another batch delete can be equal; chapterId and startPoint are fixed at 1 and 0 by
		// the constructor, so the book id lists decide.
		if (o instanceof CloudBatDelBookAction) {
				equals = actionName.equals(((CloudBookAction) o)
						.getActionName())
						//检查bookids是否一致，如果一致的话，就认为是一个相同的动作
						&& sameBookIds((CloudBatDelBookAction) o) && chapterId == ((CloudBookAction) o)
						.getChapterId() && startPoint == ((CloudBookAction) o).getStartPoint();
		}

		return equals;
	}

	//检查bookids是否一致
	private boolean sameBookIds(CloudBatDelBookAction o){
		// Order is ignored: equal sizes plus each id being found in the other list, e.g. [1, 2]
		// matches [2, 1].
		List<Long> bookIds1 =  bookIds;
		List<Long> bookIds2 = o.getBookIds();
		if(bookIds1.size() == bookIds2.size()){
			for (Long bookId:bookIds1){
				if(!bookIds2.contains(bookId)){
					return false;
				}
			}
			return true;
		}else{
			return false;
		}
	}

}
