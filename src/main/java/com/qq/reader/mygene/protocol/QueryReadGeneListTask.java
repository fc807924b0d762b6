/*
 * Protocol task that fetches the reading-gene tag list with a login-required GET on READ_GENE_URL
 * plus "/taglist", passing the caller's version as a query parameter.
 */
package com.qq.reader.mygene.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 获取阅读基因列表 这里用url做判断，及java不需要再封装json。
 */
public class QueryReadGeneListTask extends ReaderProtocolJSONTask
{

    public QueryReadGeneListTask(ReaderProtocolTaskListener listener, String version)
    {
        super(listener);
        // The version is appended as given, without encoding, so a null becomes the text "null".
        mUrl = ServerUrls.READ_GENE_URL + "/taglist?version=" + version;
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
