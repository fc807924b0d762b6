/*
 * Fetches the user's read gene with a GET request that needs login, asking for version v2 and the
 * sex value stored in AppInfo2, with the common parameters as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.AppInfo2;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

public class QueryUserReadGeneTask extends ReaderProtocolJSONTask {

    public QueryUserReadGeneTask(TaskCallback taskCallback) {
        super(taskCallback);
        // The sex value is read once at construction, so a task built before it changes sends the
        // old value.
        mUrl = ApiUrls.READ_GENE_URL + "?version=v2&sex=" + AppInfo2.getReadGeneSex();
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
