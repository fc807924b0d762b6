/*
 * Posts the follow content supplied by the caller to the QUERY_NEW endpoint, with the common
 * parameters as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

public class QueryNewTask extends ReaderProtocolJSONTask {
    /**
     * Sent unchanged as the raw POST body; this class sets no content type of its own.
     */
    private String mFollowContent;

    public QueryNewTask(TaskCallback taskCallback, String followContent) {
        super(taskCallback);
        mFollowContent = followContent;
        mUrl = ApiUrls.QUERY_NEW_URL;
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    public String getRequestContent() {
        return mFollowContent;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
