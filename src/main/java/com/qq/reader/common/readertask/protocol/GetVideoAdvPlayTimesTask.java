/*
 * Queries how many times the rewarded video ad at one ad position has played; the answer's num is
 * the total that SendVideoAdvPlayTimesTask later overwrites.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 查询激励视频广告已播放的次数: the answer carries num.
 */
public class GetVideoAdvPlayTimesTask extends ReaderProtocolJSONTask {

    public GetVideoAdvPlayTimesTask(long adPositionId, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = ServerUrls.BASE_URL + "freeAd/video/playTimes?adPosition=" + adPositionId;
    }
}
