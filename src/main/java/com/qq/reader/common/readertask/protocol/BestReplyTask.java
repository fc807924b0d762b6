/*
 * Marks or unmarks a reply as the best reply, sending book id, reply id, top flag and ctype in the
 * query string of a request that requires login.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class BestReplyTask extends ReaderProtocolJSONTask {
    public BestReplyTask(String bid, String replyId, int top, int type) {
        super();
        mUrl = ServerUrls.BEST_REPLY_URL + "bid=" + bid + "&replyid=" + replyId + "&top=" + top + "&ctype=" + type;
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
