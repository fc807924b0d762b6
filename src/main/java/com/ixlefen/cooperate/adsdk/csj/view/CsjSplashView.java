/*
 * Requests one splash ad for the selected strategy and passes its View to ViewCallback.onView. It
 * then turns the ad's click, show, skip and time-over events into AdStatusCallback calls and
 * AdReportHelper stats tagged with statType. Invalid input, SDK errors, timeouts, a null ad or
 * view, and exceptions thrown while the request is being set up all end in viewCallback.onFail.
 * The class keeps no fields, so each call is independent.
 */
package com.ixlefen.cooperate.adsdk.csj.view;

import android.view.View;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.reader.core.config.AppConstant;
import com.ixlefen.cooperate.adsdk.csj.util.InteractionTypeMapper;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.interfaces.ViewCallback;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.Map;

public class CsjSplashView {
    /**
     * No Activity is needed here; the caller places the View it receives in onView wherever it
     * likes.
     */
    public void loadSplashAd(TTAdNative ttAdNative, AdSelectStrategyBean strategy, final String statType,
                             final ViewCallback viewCallback, final AdStatusCallback statusCallback) {
        // Invalid input fails right away, before any load stat is sent.
        if (ttAdNative == null || !StrategySelector.isStrategyValid(strategy)) {
            if (viewCallback != null) {
                viewCallback.onFail("CSJAdSplashView.loadSplashAd() -> 请求参数异常");
            }
            return;
        }
        int width = AppConstant.screenWidth;
        int height = AppConstant.screenHeight;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(strategy.getSelectedStrategy().getPosid())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .build();
        // Declared final outside the try so the nested listeners can capture it once it is
        // assigned.
        final long posId;
        // Covers the positions-bean lookup, the load stat and the SDK request; only exceptions
        // thrown while this method runs can reach the catch below.
        try {
            posId = strategy.getPositionsBean().getId();
            AdReportHelper.reportLoad(posId, strategy.getSelectedStrategy(), statType);

            ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int code, String message) {
                    AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> error : code = " + code + ", message = " + message, strategy);
                    if (viewCallback != null) {
                        viewCallback.onFail("CSJAdSplashView.loadSplashAd() -> error : code = " + code + ", message = " + message);
                    }
                }
                @MainThread
                @Override
                public void onTimeout()  {
                    AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> onTimeout", strategy);
                    if (viewCallback != null) {
                        viewCallback.onFail("CSJAdSplashView.loadSplashAd() -> timeout");
                    }
                }
                @MainThread
                @Override
                public void onSplashAdLoad(final TTSplashAd ttSplashAd) {
                    AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> success", strategy);
                    // A null ad fails before any expose stat is sent.
                    if (ttSplashAd == null) {
                        if (viewCallback != null) {
                            viewCallback.onFail("CSJAdSplashView.loadSplashAd() -> 请求到的开屏ad == null");
                        }
                        return;
                    }

                    final View splashView = ttSplashAd.getSplashView();
                    final String interactionType = InteractionTypeMapper.mapInteractionType(ttSplashAd.getInteractionType());
                    // Sent as soon as the ad exists, so it is counted even when its view turns out
                    // to be null just below.
                    AdReportHelper.reportExpose(posId, strategy.getSelectedStrategy(), statType, interactionType);
                    if (splashView == null) {
                        if (viewCallback != null) {
                            viewCallback.onFail("CSJAdSplashView.loadSplashAd() -> 请求到的开屏view == null");
                        }
                        return;
                    }

                    // The view is handed over before the interaction listener is set, so the
                    // caller gets the view first.
                    if (viewCallback != null) {
                        viewCallback.onView(splashView);
                    }
                    ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            // A click sends onProgress(1) to the status callback and reports the
                            // event and close stats with typed parameters.
                            AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> onAdClicked()", strategy);
                            if (statusCallback != null) {
                                statusCallback.onProgress(1);
                            }

                            // 上报点击
                            Map eventMap = AdReportHelper.buildReportParamsWithType(posId, strategy.getSelectedStrategy(), interactionType, statType);
                            AdReportHelper.reportEvent(String.valueOf(posId + ""), eventMap);
                            AdReportHelper.reportClose(String.valueOf(posId + ""), eventMap);

                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> onAdShow()", strategy);
                            // Show stats are sent through both reportStat and reportError before
                            // the caller is told the ad is showing.
                            Map statMap = AdReportHelper.buildReportParams(posId, strategy.getSelectedStrategy(), interactionType, statType);
                            AdReportHelper.reportStat(String.valueOf(posId + ""), statMap);
                            AdReportHelper.reportError(String.valueOf(posId + ""), statMap);
                            if (statusCallback != null) {
                                statusCallback.onShow();
                            }
                        }

                        @Override
                        public void onAdSkip() {
                            // A skip sends only onProgress(2): no stat and no onDismiss, so the
                            // caller must handle skips itself.
                            AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> onAdSkip()", strategy);
                            if (statusCallback != null) {
                                statusCallback.onProgress(2);
                            }
                        }

                        @Override
                        public void onAdTimeOver() {
                            AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> onAdTimeOver()", strategy);
                            // Only the time-over event maps to onDismiss.
                            if (statusCallback != null) {
                                statusCallback.onDismiss();
                            }
                        }
                    });
                }
            }, 3000);
        } catch (Exception e) {
            // The exception message is logged and also passed on to the caller in the onFail text.
            AdLogger.logWithTag("CSJAdManager", "CSJAdSplashView.loadSplashAd() -> exception = " + e.getLocalizedMessage(), strategy);
            if (viewCallback != null) {
                viewCallback.onFail("CSJAdSplashView.loadSplashAd() -> Exception : " + e.getLocalizedMessage());
            }
        }
    }
}
