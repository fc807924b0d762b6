/*
 * Builds a JSON protocol task whose URL is the common API host joined to the path stored under
 * "free_books" in the domain config.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class PushBookDialogTask extends ReaderProtocolJSONTask
{

    public PushBookDialogTask(ReaderProtocolTaskListener readerprotocoltasklistener)
    {
        super(readerprotocoltasklistener);
        // The path is read from the domain config each time a task is built, so a config change
        // affects tasks built after it.
        mUrl = (new StringBuilder()).append(ServerUrls.commonApiHost).append(DomainConfig.getDomainConfig().optString("free_books")).toString();
    }
}
