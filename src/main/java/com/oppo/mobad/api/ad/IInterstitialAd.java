package com.oppo.mobad.api.ad;

import com.oppo.mobad.api.listener.IInterstitialAdListener;

/**
 * 插屏广告接口类
 */
public interface IInterstitialAd {
    /**
     * 加载广告
     */
    public void loadAd();

    /**
     * 设置广告监听
     *
     * @param iInterstitialAdListener 广告监听
     */
    public void setAdListener(IInterstitialAdListener iInterstitialAdListener);

    /**
     * 展示广告
     */
    public void showAd();

    /**
     * 销毁广告
     */
    public void destroyAd();

    /**
     * 关闭以弹出窗口方式展示的广告
     */
    public void closeAdPopupWindow();

    /**
     * 以弹出窗口方式展示广告
     */
    public void showAdAsPopupWindow();
}
