package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Takes the monthly VIP's book ticket of the day; the answer's "body" is 0 when it was given.
 */
public class GetDaylyBookTicketTask extends ReaderProtocolJSONTask {

    public GetDaylyBookTicketTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "gear/heytapVip/dailyTicket";
    }

    @Override
    public boolean isNeedLogin() {
        return true;
    }
}
