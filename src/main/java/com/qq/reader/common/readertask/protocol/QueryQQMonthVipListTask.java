/*
 * Builds a JSON protocol task for the fixed month VIP list URL, without a listener.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class QueryQQMonthVipListTask extends ReaderProtocolJSONTask
{

    public QueryQQMonthVipListTask()
    {
        mUrl = ServerUrls.queryMonthVipListUrl;
    }
}
