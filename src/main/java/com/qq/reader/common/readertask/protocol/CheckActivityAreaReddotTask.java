/*
 * Builds a JSON protocol task for the activityCheck endpoint, sending the stored activity check
 * time as a query parameter and the common parameters as headers.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.AppInfo2;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

public class CheckActivityAreaReddotTask extends ReaderProtocolJSONTask {
    public CheckActivityAreaReddotTask(TaskCallback taskCallback) {
        super(taskCallback);
        // The time is read from AppInfo2 once at construction, so a task built before that value
        // changes sends the old time.
        mUrl = ApiUrls.SERVER_URL + "activityCheck?time=" + AppInfo2.getActivityCheckTime();
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }
}
