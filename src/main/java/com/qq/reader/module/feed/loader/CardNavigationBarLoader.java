/*
 * Keeps a selected index that starts at 0, plus an inner task class that passes its listener to
 * the base protocol task and stores the request URL.
 */
package com.qq.reader.module.feed.loader;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class CardNavigationBarLoader {
	private int selectedIndex = 0;

	/**
	 * 调协议接口
	 * 
	 */
	class RequestReaderProtocolJSONTask extends ReaderProtocolJSONTask {
		public RequestReaderProtocolJSONTask(String url,
				ReaderProtocolTaskListener taskListener) {
			super(taskListener);
			setUrl(url);
		}
	}
}
