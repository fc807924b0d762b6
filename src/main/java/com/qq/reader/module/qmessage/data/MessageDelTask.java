/*
 * Builds a request that deletes one message, identified by the mid in the query string fixed at
 * construction. It also marks the response as not gzip-compressed.
 */
package com.qq.reader.module.qmessage.data;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class MessageDelTask extends ReaderProtocolJSONTask {

    public MessageDelTask(long mid) {
        super();
        mUrl = buildUrl(mid);
    }

    private String buildUrl(long mid) {
        StringBuilder builder = new StringBuilder(ServerUrls.baseUrl);
        builder.append("nativepage/message/del").append("?");
        builder.append("mid=").append(mid);
        return builder.toString();
    }

    @Override
    public boolean isResponseGzip() {
        return false;
    }

}
