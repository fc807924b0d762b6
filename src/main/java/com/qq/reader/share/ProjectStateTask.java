/*
 * Builds a JSON protocol task whose URL appends the book id to the project-state endpoint, but
 * only for share type 10; any other type leaves mUrl untouched.
 */
package com.qq.reader.share;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class ProjectStateTask extends ReaderProtocolJSONTask
{

    public ProjectStateTask(ReaderProtocolTaskListener listener,
            int shareType, String bookId)
    {
        super(listener);
        if (shareType == 10)
        {
            mUrl = ServerUrls.PROJECT_STATE_URL + "id="
                    + bookId;
        }
      
    }

}
