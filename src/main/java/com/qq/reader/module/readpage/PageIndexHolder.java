/*
 * Mutable holder for a single page index.
 */
package com.qq.reader.module.readpage;

public class PageIndexHolder {
	private int pageIndex;

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
