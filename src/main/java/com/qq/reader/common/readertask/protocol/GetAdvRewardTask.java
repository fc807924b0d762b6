/*
 * Claims the reward for a fully watched rewarded video ad at one ad position; the constructor's
 * listener gets the answer.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 领取看完激励视频广告的奖励: the answer's body carries coinsNum.
 */
public class GetAdvRewardTask extends ReaderProtocolJSONTask {

    public GetAdvRewardTask(long adPositionId, ReaderProtocolTaskListener listener) {
        super(listener);
        // The position id is a long, so it is appended to the query as is, with no encoding.
        mUrl = ServerUrls.BASE_URL + "freeAd/video/reward?adPosition=" + adPositionId;
    }
}
