package com.oppo.mobad.api.ad;

import com.oppo.mobad.api.params.NativeAdParams;

/**
 * 信息流广告接口类
 */
public interface INativeAd {
    /**
     * 加载广告
     */
    public void loadAd(NativeAdParams nativeAdParams);
    /**
     * 销毁广告
     */
    public void destroyAd();
}
