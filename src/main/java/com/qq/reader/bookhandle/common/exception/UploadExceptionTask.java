/*
 * Posts a caller-supplied string body to ServerUrls.EXCEPTION_UPLOAD_URL as an octet-stream
 * request, through ReaderProtocolTask's overrides for content, content type and method.
 */
package com.qq.reader.bookhandle.common.exception;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderTaskListener;

public class UploadExceptionTask extends ReaderProtocolTask {
	public UploadExceptionTask(ReaderTaskListener listener, String body) {
		super(listener);
		mUrl = ServerUrls.EXCEPTION_UPLOAD_URL;
		mBody = body;
	}

	private String mBody;

	@Override
	public String getRequestContent() {
		return mBody;
	}

	@Override
	public String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public String getRequestMethod() {
		return "POST";
	}
}
