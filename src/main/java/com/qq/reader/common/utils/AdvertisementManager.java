package com.qq.reader.common.utils;

import com.qq.reader.adv.handler.AdCacheManager;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.netconfig.ChannelConfig;

/**
 * Fetches the operation ads into the ad cache (AdCacheManager.pull); the next fetch is due an hour
 * later.
 */
public class AdvertisementManager {
    private static final AdvertisementManager INSTANCE = new AdvertisementManager();

    public static AdvertisementManager getInstance() {
        return INSTANCE;
    }

    public void pullAdvertisement() {
        AdCacheManager.getInstance(BaseApplication.getInstance()).pull();
        ChannelConfig.AppSettings.setNextAdPullTime(BaseApplication.getInstance(),
                System.currentTimeMillis() + 60 * 60 * 1000L);
    }
}
