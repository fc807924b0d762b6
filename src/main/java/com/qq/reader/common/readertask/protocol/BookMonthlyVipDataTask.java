/*
 * Fetches VIP level data from a fixed endpoint under the base URL.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

public class BookMonthlyVipDataTask extends ReaderProtocolJSONTask {

    public BookMonthlyVipDataTask(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "gear/heytapVip/level";
    }
}
