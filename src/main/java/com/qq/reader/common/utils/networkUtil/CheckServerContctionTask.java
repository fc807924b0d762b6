/*
 * Protocol JSON task that requests the URL its caller passes in and reports the result to the
 * given listener.
 */
package com.qq.reader.common.utils.networkUtil;

import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class CheckServerContctionTask extends ReaderProtocolJSONTask {


    public CheckServerContctionTask(String checkStrategyUrl, ReaderProtocolTaskListener listener) {
        super(listener);
        // mUrl is inherited and set after the super call, so the task always targets the URL
        // supplied here.
        this.mUrl = checkStrategyUrl;
    }
}
