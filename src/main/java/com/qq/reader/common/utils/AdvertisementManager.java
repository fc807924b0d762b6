package com.qq.reader.common.utils;

import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.adv.task.GetAdvTask;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.netconfig.ChannelConfig;

/**
 * Fetches the operation ads (GetAdvTask) into the ad cache; the next fetch is due an hour later.
 */
public class AdvertisementManager {
    private static final AdvertisementManager INSTANCE = new AdvertisementManager();

    public static AdvertisementManager getInstance() {
        return INSTANCE;
    }

    public void pullAdvertisement() {
        AdCacheManager cache = AdCacheManager.getInstance(BaseApplication.getInstance());
        ReaderTaskManager.getInstance().addTask(new GetAdvTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask task, String data, long length) {
                if (cache.saveAdList(data)) {
                    ChannelConfig.AppSettings.setNextAdPullTime(BaseApplication.getInstance(),
                            System.currentTimeMillis() + 60 * 60 * 1000L);
                }
            }

            @Override
            public void onConnectionError(ReaderProtocolTask task, Exception e) {
            }
        }, cache));
    }
}
