/*
 * Request surface that each platform provides: load interstitial and video ads and report a show;
 * loadVideoAd hands its view to ViewCallback and its playback states to AdStatusCallback.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

import android.content.Context;

import com.ixlefen.cooperate.adsdk.model.AdRequestParam;
import com.ixlefen.cooperate.adsdk.model.AdShowReportWrapper;

/**
 * 所有不同平台的通用能力抽象接口
 */
public interface AdRequester {
    void loadInterstitialAd(Context context, AdRequestParam adRequestParam, String adMold, FailCallback failCallback);

    void loadVideoAd(Context context, AdRequestParam adRequestParam, ViewCallback viewCallback, AdStatusCallback adStatusCallback, boolean videoStatus);

    void reportShow(AdShowReportWrapper adShowReportWrapper);
}
