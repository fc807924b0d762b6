/*
 * Requests the batch-buy discount for one book by appending its id to a fixed path under the
 * server domain, and logs the URL.
 */
package com.qq.reader.bookhandle.common.readertask;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

public class QueryBatchDiscountTask extends ReaderProtocolJSONTask {
    public QueryBatchDiscountTask(ReaderProtocolTaskListener readerProtocolTaskListener, String str) {
        super(readerProtocolTaskListener);
        // The id is appended as given after bid=, and no separator is added before the path. For
        // example, id 123 yields serverDomain followed by batch-buy/discount?bid=123.
        this.mUrl = ServerUrls.serverDomain + "batch-buy/discount?bid=" + str;
        Log.i("QueryBatchDiscountTask", "requestBatDiscount:" + this.mUrl);
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }
}
