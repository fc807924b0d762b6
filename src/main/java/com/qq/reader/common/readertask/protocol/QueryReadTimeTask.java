/*
 * Builds a JSON protocol task that requests the fixed readTimeUrl and reports the result to the
 * given listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QueryReadTimeTask extends ReaderProtocolJSONTask
{

    public QueryReadTimeTask(ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        mUrl = ServerUrls.readTimeUrl;
    }
}
