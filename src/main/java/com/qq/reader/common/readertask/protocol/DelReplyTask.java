/*
 * Deletes a reply to a book comment, passing book id, reply id and ctype in the query string; the
 * request requires login.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class DelReplyTask extends ReaderProtocolJSONTask {
    public DelReplyTask(String bid, String replyid, int ctype) {
        super();
        mUrl = ServerUrls.DEL_REPLY_URL + "bid=" + bid + "&replyid=" + replyid + "&ctype=" + ctype;
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
