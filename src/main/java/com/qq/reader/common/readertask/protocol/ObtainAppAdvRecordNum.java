/*
 * Queries how many times the app-recommendation ticket reward has been claimed, and when it was
 * last claimed, from a fixed address; the listener reads num and lastGeTTime.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 查询应用推荐奖励已领取的次数: the answer's body carries num and lastGeTTime (ms).
 */
public class ObtainAppAdvRecordNum extends ReaderProtocolJSONTask {

    public ObtainAppAdvRecordNum(ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.freeAdTicketNumUrl;
    }
}
