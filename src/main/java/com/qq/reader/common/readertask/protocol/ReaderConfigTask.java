/*
 * Builds a JSON protocol task that fetches the reader config.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class ReaderConfigTask extends ReaderProtocolJSONTask
{

    public ReaderConfigTask(int version, ReaderProtocolTaskListener listener)
    {
        super(listener);
        // The config version goes in the query, so version 3 gives readerConfigUrl followed by
        // ?version=3.
        mUrl = (new StringBuilder()).append(ServerUrls.readerConfigUrl).append("?version=").append(version).toString();
    }
}
