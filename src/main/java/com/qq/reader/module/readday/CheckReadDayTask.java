/*
 * Read-day check request that sets only its endpoint URL and inherits all request handling from
 * its JSON task base.
 */
package com.qq.reader.module.readday;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

public class CheckReadDayTask extends ReaderProtocolJSONTask {

    public CheckReadDayTask() {
        mUrl = ServerUrls.CHECK_READ_DAY_URL;
    }
}
