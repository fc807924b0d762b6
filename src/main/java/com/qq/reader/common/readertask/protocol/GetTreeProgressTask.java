/*
 * Fetches the book-ticket tree's progress from a fixed address that takes no parameters from the
 * caller; the listener handles the answer.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 获取书券树的进度
 */
public class GetTreeProgressTask extends ReaderProtocolJSONTask {

    public GetTreeProgressTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.bookTreeProgressUrl;
    }
}
