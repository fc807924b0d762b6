/*
 * Protocol task that fetches the user's reading gene with a login-required GET, fixing version=v2
 * and taking the sex parameter from CommonConfig.getGselect().
 */
package com.qq.reader.mygene.protocol;

import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 获取阅读基因 这里用url做判断，及java不需要再封装json。
 */
public class QueryUserReadGeneTask extends ReaderProtocolJSONTask
{

    public QueryUserReadGeneTask(ReaderProtocolTaskListener listener)
    {
        super(listener);
        // The sex value is read once, at construction, so a later change of that setting needs a
        // new task to take effect.
        mUrl = ServerUrls.READ_GENE_URL + "?version=v2&sex=" + CommonConfig.getGselect();
    }

    @Override
    public String getRequestMethod()
    {
        return "GET";
    }

    @Override
    public boolean isNeedLogin()
    {
        return true;
    }

}
