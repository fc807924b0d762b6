/*
 * Builds a JSON protocol task that requests the fixed day8GiftUrl and reports the result to the
 * given listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryDay8GiftTask extends ReaderProtocolJSONTask
{

    public QueryDay8GiftTask(ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        mUrl = ServerUrls.day8GiftUrl;
    }
}
