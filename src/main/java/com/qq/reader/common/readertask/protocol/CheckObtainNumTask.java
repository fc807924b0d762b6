/*
 * Checks whether a reward can still be claimed, choosing the endpoint by reward type.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 检查奖励是否可领取
 */
public class CheckObtainNumTask extends ReaderProtocolJSONTask {

    public static final int TYPE_INTEGRAL_WALL = 1;
    public static final int TYPE_SIGN_VIDEO = 2;

    public CheckObtainNumTask(long bookPositionId, int type, ReaderProtocolTaskListener listener) {
        super(listener);
        // Only TYPE_SIGN_VIDEO assigns a URL here. Any other type, TYPE_INTEGRAL_WALL included,
        // leaves mUrl at whatever the base class holds.
        switch (type) {
            case TYPE_SIGN_VIDEO:
                mUrl = ServerUrls.BASE_URL + "freeAd/check/view?bookPositionId=" + bookPositionId;
                break;
            default:
                break;

        }
    }
}
