/*
 * Builds a JSON protocol task that queries rent info for one book on the rent host.
 */
package com.qq.reader.common.readertask.protocol;

import android.util.Log;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class RentBookQueryTask extends ReaderProtocolJSONTask
{

    public RentBookQueryTask(ReaderProtocolTaskListener readerprotocoltasklistener, long l)
    {
        super(readerprotocoltasklistener);
        // Book id 88 gives rentHost followed by getRentInfo?bid=88.
        mUrl = (new StringBuilder()).append(ServerUrls.rentHost).append("getRentInfo?bid=").append(l).toString();
        // Logs the full request URL at error level each time a task is built.
        Log.e("RentBookQueryTask url", mUrl);
    }
}
