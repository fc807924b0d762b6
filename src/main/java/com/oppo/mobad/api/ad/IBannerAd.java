package com.oppo.mobad.api.ad;

import android.view.View;

import com.oppo.mobad.api.listener.IBannerAdListener;

/**
 * Banner广告接口类
 */
public interface IBannerAd {
    /**
     * 设置广告监听
     *
     * @param listener 广告监听
     */
    public void setAdListener(IBannerAdListener listener);
    /**
     * 加载广告
     */
    public void loadAd();

    /**
     * 销毁广告
     */
    public void destroyAd();

    /**
     * 获取Banner广告展示的View
     *
     * @return Banner广告展示的View
     */
    public View getAdView();
}
