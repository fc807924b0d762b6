/*
 * Builds a JSON protocol task that queries a project's state by id and reports to the given
 * listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class ProjectStateTask extends ReaderProtocolJSONTask
{

    public ProjectStateTask(ReaderProtocolTaskListener listener, int type, String id)
    {
        super(listener);
        // Only type 10 sets a URL, so any other type keeps whatever mUrl the superclass left; type
        // 10 with id "7" gives projectStateUrl followed by "id=7".
        if(type == 10)
            mUrl = (new StringBuilder()).append(ServerUrls.projectStateUrl).append("id=").append(id).toString();
    }
}
