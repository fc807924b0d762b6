/*
 * Asks the server, with a GET request, whether a local book identified by its MD5 hash matches a
 * known book; the hash is appended as the md5 query parameter.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class CheckLocalBookMatchTask extends ReaderProtocolJSONTask {

    public CheckLocalBookMatchTask(ReaderProtocolTaskListener listener, String bookMd5) {
        super(listener);
        mUrl = ServerUrls.CHECK_LOCAL_BOOK_MATCH_URL + "?md5=" + bookMd5;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
