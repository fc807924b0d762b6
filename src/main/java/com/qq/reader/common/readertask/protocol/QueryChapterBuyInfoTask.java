/*
 * Builds a JSON protocol task that asks for a book's chapter purchase info by appending "bid=" and
 * the given id to the base URL, without a listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class QueryChapterBuyInfoTask extends ReaderProtocolJSONTask
{

    public QueryChapterBuyInfoTask(String s)
    {
        mUrl = (new StringBuilder()).append(ServerUrls.queryChapterBuyInfoUrl).append("bid=").append(s).toString();
    }
}
