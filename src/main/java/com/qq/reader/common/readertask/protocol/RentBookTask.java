/*
 * Builds a JSON protocol task that rents one book by id on the rent host.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class RentBookTask extends ReaderProtocolJSONTask
{

    public RentBookTask(ReaderProtocolTaskListener readerprotocoltasklistener, long l)
    {
        super(readerprotocoltasklistener);
        // Book id 88 gives rentHost followed by rentBook?bid=88.
        mUrl = (new StringBuilder()).append(ServerUrls.rentHost).append("rentBook?bid=").append(l).toString();
    }
}
