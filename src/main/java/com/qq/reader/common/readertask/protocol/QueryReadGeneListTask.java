/*
 * Fetches the read-gene tag list with a GET request that needs login, sending the caller's
 * timestamp as the version parameter and the common parameters as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

public class QueryReadGeneListTask extends ReaderProtocolJSONTask {
    public QueryReadGeneListTask(TaskCallback taskCallback, String timeStamp) {
        super(taskCallback);
        // The timestamp is appended as is; a null value becomes the text null through Java string
        // concatenation.
        mUrl = ApiUrls.READ_GENE_URL + "/taglist?version=" + timeStamp;
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
