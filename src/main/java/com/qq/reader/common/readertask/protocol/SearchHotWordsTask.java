/*
 * Builds a JSON protocol task whose URL is used exactly as the caller passes it.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

public class SearchHotWordsTask extends ReaderProtocolJSONTask
{

    public SearchHotWordsTask(ReaderProtocolTaskListener listener, String url)
    {
        super(listener);
        mUrl = url;
        // The whole URL, query included, is logged at error level.
        Log.e("SearchHotWordsTask", (new StringBuilder()).append(" mUrl : ").append(mUrl).toString());
    }
}
