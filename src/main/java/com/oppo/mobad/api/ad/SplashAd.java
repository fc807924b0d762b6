/*
 * Wraps a SplashAdImpl and refuses to build a partial object: if any of the four constructor
 * arguments is null or the position ID is empty, it logs an error and throws NullPointerException.
 * After a successful construction the implementation is set, and destroyAd forwards to it.
 */
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.util.Log;

import com.oppo.cmn.base.text.StringUtils;
import com.oppo.mobad.api.impl.ad.SplashAdImpl;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

/**
 * 开屏广告类
 */
public class SplashAd {

    private SplashAdImpl splashAdImpl;

    /**
     * @param activity        上下文
     * @param posId           广告位ID
     * @param iSplashAdListener 广告监听
     * @param splashAdParams  开屏广告参数类
     */
    public SplashAd(Activity activity, String posId, ISplashAdListener iSplashAdListener, SplashAdParams splashAdParams) {
        if (activity == null || StringUtils.isNullOrEmpty(posId) || iSplashAdListener == null || splashAdParams == null) {
            Log.e("SplashAd", "SplashAd Constructor param activity or posId or iSplashAdListener or splashAdParams is null.");
            // An empty position ID also ends up here with the same message, so callers cannot tell
            // an empty string apart from a null argument.
            throw new NullPointerException("SplashAd Constructor param activity or posId or iSplashAdListener or splashAdParams is null.");
        } else {
            splashAdImpl = new SplashAdImpl(activity, posId, iSplashAdListener, splashAdParams);
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        if (null != splashAdImpl) {
            splashAdImpl.destroyAd();
        }
    }

}
