/*
 * Protocol JSON task whose request URL is the server base address joined with the month-vip ticket
 * path; the listener goes to the superclass.
 */
package com.qq.reader.module.bookstore.dataprovider;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class GetDaylyBookTicketTask extends ReaderProtocolJSONTask {
    public GetDaylyBookTicketTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "month-vip/giveHeyTapTicket";
    }
}
