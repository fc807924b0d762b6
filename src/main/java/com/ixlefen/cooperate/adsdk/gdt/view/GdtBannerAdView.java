/*
 * Shows one UnifiedBannerView at a time. loadShowBannerAdView destroys any previous banner,
 * creates a new one for the strategy's posid, starts loading, sizes it and reports the load. The
 * SDK listener then turns no-fill, receive, exposure, click and close events into logs, callbacks
 * and reports. Two listeners are involved: the InteractionCallback passed per call gets failure
 * and receipt, while the adListener set separately gets show and progress codes. The caller takes
 * the view from getBannerView to place it on screen and calls destroy when done, which releases
 * the banner and drops the listener.
 */
package com.ixlefen.cooperate.adsdk.gdt.view;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.gdt.callback.InteractionCallback;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.Map;

/**
 * 广点通Banner广告
 */
public class GdtBannerAdView {
    /**
     * Only the latest banner is held; each load replaces it and destroy sets it to null.
     */
    private UnifiedBannerView bannerView;
    private AdStatusCallback adListener;

    /**
     * 设置广告监听
     */
    public void setAdListener(AdStatusCallback adListener) {
        // A null listener is ignored, so once a listener is set it can only be replaced by another
        // or cleared by destroy.
        if (adListener != null) {
            this.adListener = adListener;
        }
    }

    /**
     * 返回广告View
     */
    public UnifiedBannerView getBannerView() {
        return bannerView;
    }

    /**
     * 加载并展示Banner广告
     */
    public void loadShowBannerAdView(final Activity activity, final String appId, final AdSelectStrategyBean strategyBean, final String trackParam,final InteractionCallback callback) {
        // Invalid input is reported through onFail and returns before the current banner is
        // touched.
        if (activity == null || TextUtils.isEmpty(appId) || !StrategySelector.isStrategyValid(strategyBean)) {
            if (callback != null) {
                callback.onFail("GDTAdBannerView.loadShowBannerAdView() -> activity == null||appId == null||没有可用的策略");
            }
            return;
        }

        //每次触发广告重置广告填充
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }

        // Read once and shared by every report sent from this banner's listener.
        final long positionId = strategyBean.getPositionsBean().getId();
        AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> start, AppId = " + appId, strategyBean);
        bannerView = new UnifiedBannerView(activity, appId, strategyBean.getSelectedStrategy().getPosid(), new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                // A null error yields an empty message, so onFail is still called.
                String errorMsg = (error == null ? "" : ("code = " + error.getErrorCode() + " ,msg = " + error.getErrorMsg()));
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> error : " + errorMsg, strategyBean);
                if (callback != null) {
                    callback.onFail("GDTAdBannerView.loadShowBannerAdView() -> onNoAD() : error = " + errorMsg);
                }
            }

            @Override
            public void onADReceive() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADReceive()", strategyBean);
                if (callback != null) {
                    callback.onAdReceived();
                }

                // Expose is reported on receipt; the separate exposure event below sends stat and
                // error reports instead.
                AdReportHelper.reportExpose(positionId, strategyBean.getSelectedStrategy(), trackParam, null);
            }

            @Override
            public void onADExposure() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADExposure()", strategyBean);
                // Only the separately set adListener hears of the show; the per-call callback does
                // not.
                if (adListener != null) {
                    adListener.onShow();
                }

                Map reportParams = AdReportHelper.buildReportParams(positionId, strategyBean.getSelectedStrategy(), null, trackParam);
                AdReportHelper.reportStat("" + positionId, reportParams);
                AdReportHelper.reportError("" + positionId, reportParams);
            }

            @Override
            public void onADClosed() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADClosed()", strategyBean);
                if (adListener != null) {
                    // Progress code 3 signals a close here, while a click uses code 1.
                    adListener.onProgress(3);
                }
            }

            @Override
            public void onADClicked() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADClicked()", strategyBean);
                if (adListener != null) {
                    adListener.onProgress(1);
                }

                // A click builds the typed params once and sends both the event report and the
                // close report from that same map.
                Map reportParams = AdReportHelper.buildReportParamsWithType(positionId, strategyBean.getSelectedStrategy(), null, trackParam);
                AdReportHelper.reportEvent("" + positionId, reportParams);

                AdReportHelper.reportClose("" + positionId, reportParams);
            }

            @Override
            public void onADLeftApplication() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADLeftApplication()", strategyBean);
            }

            @Override
            public void onADOpenOverlay() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADOpenOverlay()", strategyBean);
            }

            @Override
            public void onADCloseOverlay() {
                AdLogger.logWithTag("GDTAdManager", "GDTAdBannerView.loadShowBannerAdView() -> onADCloseOverlay()", strategyBean);
            }
        });
        bannerView.setRefresh(0);
        //加载广告
        bannerView.loadAD();
        //设置广告宽、高，宽是屏幕宽，高是宽/6.4
        bannerView.setLayoutParams(createLayoutParams(activity));


        // The load report is sent right after loadAD is called, whatever the SDK later returns.
        AdReportHelper.reportLoad(strategyBean.getPositionsBean().getId(), strategyBean.getSelectedStrategy(), trackParam);
    }

    /**
     * 销毁广告
     */
    public void destroy() {
        // A second call does nothing, since both fields are null after the first.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (adListener != null) {
            adListener = null;
        }
    }

    /**
     * Uses the full width of the default display, not the width of the container the banner is
     * placed in.
     */
    private FrameLayout.LayoutParams createLayoutParams(Activity activity) {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);

        final int adWidth = point.x;
        // For a screen 1080 pixels wide the height is round(1080 / 6.4) = round(168.75) = 169.
        final int adHeight = Math.round(adWidth / 6.4f);

        return new FrameLayout.LayoutParams(adWidth, adHeight);
    }
}
