package com.qq.reader.activity;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;

/**
 * Posts the push survey records that PushReportUtil kept (a JSON array of objects with key,
 * push_id, from and did) to the server.
 */
public class PushReportTask extends ReaderProtocolJSONTask {

    public PushReportTask(String records) {
        super();
        mUrl = ServerUrls.mainV8Url + "pushReport";
        setRequestContent(records);
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }
}
