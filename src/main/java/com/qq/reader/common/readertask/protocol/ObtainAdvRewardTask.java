package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

/**
 * 领取应用推荐奖励书券: claims the book tickets for the recommended app (its package name as
 * appid); the answer's body carries expireDays, coinsNum, getTicketNum and lastGeTTime (ms).
 */
public class ObtainAdvRewardTask extends ReaderProtocolJSONTask {

    public ObtainAdvRewardTask(String pkgName, ReaderProtocolTaskListener listener) {
        super(listener);
        mUrl = String.format(ServerUrls.freeAdTicketsUrl, pkgName);
    }
}
