/*
 * Builds a JSON protocol task that records an app ad event by filling a format URL.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class SaveAppAdvRecordTask extends ReaderProtocolJSONTask
{

    public SaveAppAdvRecordTask(String s, long l, int i, ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        // The format receives the string, the long and the int in that order, so its placeholders
        // must match those types.
        mUrl = String.format(ServerUrls.saveAdvRecordFormat, new Object[] {
            s, Long.valueOf(l), Integer.valueOf(i)
        });
    }
}
