/*
 * Protocol JSON task whose URL is the server base, then the publish_book path from the domain
 * config, then the book id as the id query parameter.
 */
package com.qq.reader;

import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class GetBookPublishTask extends ReaderProtocolJSONTask {
	public GetBookPublishTask(ReaderProtocolTaskListener listener, String bookId) {
		super(listener);
		mUrl =ServerUrls.BASE_URL + DomainConfig.getDomainConfig().optString("publish_book")+"?id="+bookId;
	}
}
