package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class ProjectStateTask extends ReaderProtocolJSONTask
{

    public ProjectStateTask(ReaderProtocolTaskListener readerprotocoltasklistener, int i, String s)
    {
        super(readerprotocoltasklistener);
        // Only type 10 builds a URL; any other value leaves mUrl as the parent constructor set it,
        // so the task has no project-state address.
        if(i == 10)
            mUrl = (new StringBuilder()).append(ServerUrls.projectStateUrl).append("id=").append(s).toString();
    }
}
