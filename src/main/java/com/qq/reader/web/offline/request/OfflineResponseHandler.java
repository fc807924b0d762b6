package com.qq.reader.web.offline.request;

import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 用于离线下载回调
 *
 */
public abstract class OfflineResponseHandler implements ReaderProtocolTaskListener {

	/**
	 * 离线下载回调
	 * @param task 下载任务对象
	 * @param url 要下载的url
	 */
	public abstract void onProtocolResult(ReaderProtocolTask task, String url,
			String error);
	
}
