package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ApiUrls;
import com.qq.reader.common.utils.HeaderUtils;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.TaskCallback;

import java.util.HashMap;

/**
 * Exchanges read time for a ticket by calling the fixed URL with the common headers.
 */
public class ReadTimeExchangeTicket extends ReaderProtocolJSONTask {
    public ReadTimeExchangeTicket(TaskCallback taskCallback) {
        super(taskCallback);
        mUrl = ApiUrls.READ_TIME_EXCHANGE_TICKET_URL;
    }

    @Override
    protected HashMap<String, String> initBasicHeader() {
        return HeaderUtils.getCommonHeaders();
    }


}
