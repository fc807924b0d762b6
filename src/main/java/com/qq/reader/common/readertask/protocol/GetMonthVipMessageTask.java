package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * Asks for the monthly-VIP message of a book (the offer the reader shows to a signed-in user
 * without VIP).
 */
public class GetMonthVipMessageTask extends ReaderProtocolJSONTask {

    public GetMonthVipMessageTask(long bookId, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "monthvip/message?bid=" + bookId;
    }

    @Override
    public String getRequestMethod() {
        return "GET";
    }
}
