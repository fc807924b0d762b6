/*
 * JSON task pointed at the listen-time query URL. It overrides nothing else, so the base class
 * decides the request method and body, and the result goes to the given listener.
 */
package com.qq.reader.audiobook.player.reporttime;

import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

/**
 * 每日听书时长查询
 */
public class QueryTodayListenTimeTask extends ReaderProtocolJSONTask {
    public QueryTodayListenTimeTask(ReaderProtocolTaskListener protocolTaskListener) {
        super(protocolTaskListener);
        mUrl = ProtocolUrls.listenTimeGetUrl;
        Log.d("AudioTimeReportLog", "mUrl = " + mUrl);
    }
}
