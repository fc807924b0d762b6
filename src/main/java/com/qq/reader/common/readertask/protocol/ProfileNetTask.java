/*
 * Builds a JSON protocol task that requests account info from the API host's /getAcctInfo endpoint
 * and reports to the given listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class ProfileNetTask extends ReaderProtocolJSONTask
{

    public ProfileNetTask(ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        mUrl = ServerUrls.apiHost + "/getAcctInfo";
    }
}
