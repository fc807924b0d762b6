/*
 * Pairs a loaded feed ad with the time it was loaded, both fixed by the constructor, as a
 * BaseEntity.
 */
package com.ixlefen.cooperate.adsdk.csj.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.qq.reader.common.gsonbean.BaseEntity;

public class CSJNativeVideoAdWrapper extends BaseEntity {

    private long loadTime;
    private TTFeedAd ttFeedAd;

    public CSJNativeVideoAdWrapper(long loadTime, TTFeedAd ttFeedAd) {
        this.loadTime = loadTime;
        this.ttFeedAd = ttFeedAd;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Returns the feed ad passed to the constructor.
     */
    public TTFeedAd getTtNativeAd() {
        return ttFeedAd;
    }
}
