/*
 * Builds a JSON protocol task that requests the fixed readMonthStoneUrl and reports the result to
 * the given listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class ReadMonthStoneTask extends ReaderProtocolJSONTask
{

    public ReadMonthStoneTask(ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        mUrl = ServerUrls.readMonthStoneUrl;
    }
}
