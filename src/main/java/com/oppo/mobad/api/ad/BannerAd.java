/*
 * Wraps a BannerAdImpl behind a guard: the constructor builds it only when the activity is
 * non-null and the position ID is non-empty, and otherwise logs an error and leaves it null. Every
 * later call forwards to the implementation when it exists and otherwise does nothing, and
 * getAdView then returns null instead of a view.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.oppo.cmn.base.text.StringUtils;
import com.oppo.mobad.api.impl.ad.BannerAdImpl;
import com.oppo.mobad.api.listener.IBannerAdListener;

/**
 * Banner广告类
 */
public class BannerAd {

    /**
     * Stays null for the object's whole life when the constructor arguments fail the check, so
     * each method must test it before use.
     */
    private BannerAdImpl bannerAdImpl;

    /**
     * @param activity 上下文
     * @param posId    广告位ID
     */
    public BannerAd(Activity activity, String posId) {
        if (activity == null || StringUtils.isNullOrEmpty(posId)) {
            Log.e("BannerAd", "BannerAd Constructor param activity and posId can't be null.");
        } else {
            bannerAdImpl = new BannerAdImpl(activity, posId);
        }
    }

    /**
     * 设置广告监听
     *
     * @param listener 广告监听
     */
    public void setAdListener(IBannerAdListener listener) {
        if (null != bannerAdImpl) {
            bannerAdImpl.setAdListener(listener);
        }
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        if (null != bannerAdImpl) {
            bannerAdImpl.loadAd();
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        if (null != bannerAdImpl) {
            bannerAdImpl.destroyAd();
        }
    }

    /**
     * 获取Banner广告展示的View
     *
     * @return Banner广告展示的View
     */
    public View getAdView() {
        return null != bannerAdImpl ? bannerAdImpl.getAdView() : null;
    }

}
