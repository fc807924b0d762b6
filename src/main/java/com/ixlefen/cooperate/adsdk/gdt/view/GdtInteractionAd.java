/*
 * Loads a unified interstitial ad for the selected strategy and shows it as soon as it arrives,
 * unless the activity is finishing. Outcomes reach the caller through IntCallback: onFail for bad
 * input or no fill, and onCode with 1 on exposure, 2 on click and 3 on close. Alongside these, the
 * load, expose, stat, error, event and close reports are sent.
 */
package com.ixlefen.cooperate.adsdk.gdt.view;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ixlefen.cooperate.adsdk.interfaces.IntCallback;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.Map;

public class GdtInteractionAd {
    /**
     * Held in a field so the listener can call show on the loaded ad; each call to
     * showInteractionAd replaces it.
     */
    private UnifiedInterstitialAD interstitialAd;

    public void showInteractionAd(final Activity activity, String appId, final String trackParam, final AdSelectStrategyBean adConfigDataResponse, final IntCallback callback) {
        // Bad input is reported through onFail and no ad object is created.
        if (activity == null || TextUtils.isEmpty(appId) || !StrategySelector.isStrategyValid(adConfigDataResponse)) {
            if (callback != null) {
                callback.onFail("GDTAdInteractionView.showInteractionAd() -> activity被销毁||appId == null||没有可用策略");
            }
            return;
        }

        // Position id and selected strategy are read once and captured for every report the
        // listener sends.
        final long positionId = adConfigDataResponse.getPositionsBean().getId();
        String posId = adConfigDataResponse.getSelectedStrategy().getPosid();
        final AdConfigDataResponse.PositionsBean.StrategiesBean selectedStrategy = adConfigDataResponse.getSelectedStrategy();
        AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> start, AppId = " + appId, adConfigDataResponse);
        interstitialAd = new UnifiedInterstitialAD(activity, appId, posId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> onADReceive()", adConfigDataResponse);
                // A finishing activity skips show, but the expose report below is still sent.
                if (!activity.isFinishing()) {
                    //3.展示广告
                    interstitialAd.show();
                }

                AdReportHelper.reportExpose(positionId, selectedStrategy, trackParam, null);
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError error) {
                // A null error yields an empty message, so onFail is still called.
                String errorMsg = (error == null ? "" : ("code = " + error.getErrorCode() + ", msg = " + error.getErrorMsg()));
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> error : " + errorMsg, adConfigDataResponse);
                if (callback != null) {
                    callback.onFail("GDTAdInteractionView.showInteractionAd() -> onNoAD() error : " + errorMsg);
                }
            }

            @Override
            public void onADOpened() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> onADOpened()", adConfigDataResponse);
            }

            @Override
            public void onADExposure() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> onADExposure()", adConfigDataResponse);

                // Exposure sends the stat and error reports from the untyped params before telling
                // the caller with onCode(1).
                Map commParams = AdReportHelper.buildReportParams(positionId, selectedStrategy, null, trackParam);
                AdReportHelper.reportStat("" + positionId, commParams);
                AdReportHelper.reportError("" + positionId, commParams);
                if (callback != null) {
                    callback.onCode(1);
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> onADClicked()", adConfigDataResponse);

                // A click sends the event and close reports from one typed param map, then tells
                // the caller with onCode(2).
                Map reportParams = AdReportHelper.buildReportParamsWithType(positionId, selectedStrategy, null, trackParam);
                AdReportHelper.reportEvent("" + positionId, reportParams);

                AdReportHelper.reportClose("" + positionId, reportParams);

                if (callback != null) {
                    callback.onCode(2);
                }
            }

            @Override
            public void onADLeftApplication() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> onADLeftApplication()", adConfigDataResponse);
            }

            @Override
            public void onADClosed() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdInteractionView.showInteractionAd() -> onADClosed()", adConfigDataResponse);
                if (callback != null) {
                    callback.onCode(3);
                }
            }
        });

        //2.加载广告
        interstitialAd.loadAD();
        // Reported right after loadAD is called, whatever the SDK later returns.
        AdReportHelper.reportLoad(adConfigDataResponse.getPositionsBean().getId(), adConfigDataResponse.getSelectedStrategy(), trackParam);
    }
}
