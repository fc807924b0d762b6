/*
 * Posts a caller-supplied string as the body of a request to queryNewUrl. The string is stored at
 * construction and returned unchanged when the body is built.
 */
package com.qq.reader.bookhandle.common.readertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryNewTask extends ReaderProtocolJSONTask {
    private String mFollowContent;

    public QueryNewTask(ReaderProtocolTaskListener readerProtocolTaskListener, String str) {
        super(readerProtocolTaskListener);
        this.mFollowContent = str;
        this.mUrl = ServerUrls.queryNewUrl;
    }

    @Override
    public String getRequestContent() {
        // Returned as given, so a null passed to the constructor is returned as null here.
        return this.mFollowContent;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }
}
