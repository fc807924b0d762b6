/*
 * A comment line tied to an OnlineChapter, with type 105, a top-margin height taken from
 * resources, and an expanded flag that callers toggle.
 */
package com.qq.reader.readengine.kernel.line;

import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.ReadSettings;

public class CommentLine extends ReadSettings {

	/**
	 * These pixel sizes are resolved once, when the class is first loaded, so the application
	 * instance must already exist by then. totalHeight adds the popup height to discussHeight.
	 */
	public static final int discussHeight = BaseApplication.Companion.getInstance().getResources().getDimensionPixelSize(ReaderResources.DimenRes.read_endpage_comment_layer_discusscount_height);
	public static final	int totalHeight =  discussHeight + BaseApplication.Companion.getInstance().getResources().getDimensionPixelSize(ReaderResources.DimenRes.read_endpage_comment_layer_popup_height);
	private OnlineChapter chapter;

	private boolean expanded = false;
	public CommentLine(String path) {
		super(path);
		this.setType(105);
		setHeight(BaseApplication.Companion.getInstance().getResources().getDimension(ReaderResources.DimenRes.readerpage_chapter_comment_line_margintop));
	}

	public OnlineChapter getChapter() {
		return chapter;
	}

	public void setChapter(OnlineChapter chapter) {
		this.chapter = chapter;
	}

	//页面是否展开
	public boolean isExpanded() {
		return expanded;
	}

	//设置页面状态
	public void setExpanded(boolean hasOpened) {
		this.expanded = hasOpened;
	}
	

}
