package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Asks for the end-page content (the matched store book and recommendations) of a local file,
 * found by its MD5 as CheckLocalBookMatchTask finds the match.
 */
public class GetLocalBookMatchEndPageTask extends ReaderProtocolJSONTask {

    public GetLocalBookMatchEndPageTask(ReaderProtocolTaskListener listener, String bookMd5) {
        super(listener);
        mUrl = ServerUrls.CHECK_LOCAL_BOOK_MATCH_URL + "/endpage?md5=" + bookMd5;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
