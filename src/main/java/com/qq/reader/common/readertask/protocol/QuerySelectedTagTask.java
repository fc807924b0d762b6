/*
 * Builds a JSON protocol task that fetches the selected tags from selectedTagUrl.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class QuerySelectedTagTask extends ReaderProtocolJSONTask
{

    public QuerySelectedTagTask(ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        mUrl = ServerUrls.selectedTagUrl;
    }

    /**
     * Forces a GET request for this task.
     */
    public String getRequestMethod()
    {
        return "GET";
    }

    /**
     * Returns true, which marks this request as one that needs a logged-in user.
     */
    public boolean isNeedLogin()
    {
        return true;
    }
}
