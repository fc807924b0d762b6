/*
 * Wraps a NativeAdImpl and hands it the application context instead of the passed context. The
 * constructor requires a non-null context, a non-empty position ID and a non-null listener. If any
 * of these checks fails, it logs an error and leaves the implementation null, and every later call
 * silently does nothing.
 */
package com.oppo.mobad.api.ad;

import android.content.Context;
import android.util.Log;

import com.oppo.cmn.base.text.StringUtils;
import com.oppo.mobad.api.impl.ad.NativeAdImpl;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.NativeAdParams;

/**
 * 信息流广告类
 */
public class NativeAd {
    public static final String TAG = "NativeAd";

    private NativeAdImpl nativeAdImpl;

    /**
     * @param context         上下文
     * @param posId           广告位ID
     * @param iNativeAdListener 广告监听
     */
    public NativeAd(Context context, String posId, INativeAdListener iNativeAdListener) {
        if (context == null || StringUtils.isNullOrEmpty(posId) || iNativeAdListener == null) {
            Log.e(TAG, "NativeAd Constructor param context and posId and iNativeAdListener can't be null.");
        } else {
            nativeAdImpl = new NativeAdImpl(context.getApplicationContext(), posId, iNativeAdListener);
        }
    }

    /**
     * 以默认参数加载广告
     */
    public void loadAd() {
        // Forwards null as the parameters, so choosing the defaults is left to the implementation
        // and no parameter object is built here.
        loadAd(null);
    }

    /**
     * 加载广告
     */
    public void loadAd(NativeAdParams nativeAdParams) {
        if (null != nativeAdImpl) {
            nativeAdImpl.loadAd(nativeAdParams);
        }
    }

    /**
     * 销毁广告
     */
    public void destroyAd() {
        if (null != nativeAdImpl) {
            nativeAdImpl.destroyAd();
        }
    }
}
