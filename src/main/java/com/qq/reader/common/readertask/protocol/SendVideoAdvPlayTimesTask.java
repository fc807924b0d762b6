/*
 * Reports the play count of the rewarded video ad at one ad position, the value
 * GetVideoAdvPlayTimesTask reads back as num.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 上报激励视频广告的播放次数 (the new total, not an increment).
 */
public class SendVideoAdvPlayTimesTask extends ReaderProtocolJSONTask {

    public SendVideoAdvPlayTimesTask(long adPositionId, int times, ReaderProtocolTaskListener listener) {
        super(listener);
        // For example, position 5 with times 3 asks the server to store 3 as the new total.
        mUrl = ServerUrls.BASE_URL + "freeAd/video/savePlayTimes?adPosition=" + adPositionId + "&num=" + times;
    }
}
