/*
 * Calls the read-time ticket exchange endpoint with the common parameters as headers, reporting to
 * a ReaderProtocolTaskListener rather than a TaskCallback.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.CommonParams;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import java.util.HashMap;

public class ReadTimeExchangeTicket extends ReaderProtocolJSONTask {
    public ReadTimeExchangeTicket(ReaderProtocolTaskListener taskCallback) {
        super(taskCallback);
        mUrl = ApiUrls.READ_TIME_EXCHANGE_TICKET_URL;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return CommonParams.buildCommonParams();
    }


}
