/*
 * Loads one interstitial express ad, renders it, and shows it over the given activity once
 * rendering succeeds. showInteractionAd checks its inputs, reports the load and requests the ad.
 * On load it reports exposure and load latency, binds the listener, then calls render. The class
 * keeps no state; everything travels through parameters and closures. Results reach the
 * IntCallback: onFail with a message for any failure, onCode(1) after a successful render and
 * show, onCode(2) on a click and onCode(3) on dismiss.
 */
package com.ixlefen.cooperate.adsdk.csj.view;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.reader.common.utils.DisplayUtils;
import com.ixlefen.cooperate.adsdk.interfaces.IntCallback;
import com.ixlefen.cooperate.adsdk.csj.util.InteractionTypeMapper;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;

import java.util.List;
import java.util.Map;

public class InteractionAdView {



    /**
     * On a null loader, a null activity or an invalid strategy, it calls onFail at once and
     * requests nothing; otherwise the outcome arrives through the SDK listener.
     */
    public void showInteractionAd(final Activity activity, final String source, final AdSelectStrategyBean strategy, final TTAdNative tTAdNative, final IntCallback callback) {
        if (tTAdNative == null || activity == null || !StrategySelector.isStrategyValid(strategy)) {
            if (callback != null) {
                callback.onFail("CSJAdInteractionView.showInteractionAd() -> tTAdNative==null||activity==null||没有可用的策略");
            }
            return;
        }

        AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> start ", strategy);
        final long positionId = strategy.getPositionsBean().getId();
        final AdConfigDataResponse.PositionsBean.StrategiesBean bean = strategy.getSelectedStrategy();

        // The express size is 840 px converted to dp on both sides; the image size is passed as
        // 840 x 840 unchanged.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(strategy.getSelectedStrategy().getPosid()).setSupportDeepLink(true).setAdCount(1)
                .setExpressViewAcceptedSize(DisplayUtils.pxToDp(activity, 840f), DisplayUtils.pxToDp(activity, 840f))
                .setImageAcceptedSize(840, 840)
                .build();

        // Reported before the request, so failed loads are counted too.
        AdReportHelper.reportLoad(positionId, bean, source);

        // The request start time. The load latency is measured from here to the load callback; for
        // example, a callback 1200 ms later reports 1200. Errors report no time.
        final long time = System.currentTimeMillis();
        tTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> error : code = " + code + ", message = " + message, strategy);
                if (callback != null) {
                    callback.onFail("CSJAdInteractionView.showInteractionAd() -> onError(), error : code = " + code + ", message = " + message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                // An empty list or a null first ad ends the attempt with onFail, and nothing is
                // rendered.
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> error : list is empty", strategy);
                    if (callback != null) {
                        callback.onFail("CSJAdInteractionView.showInteractionAd() -> onNativeExpressAdLoad() 请求到的广告数据为空");
                    }
                    return;
                }

                TTNativeExpressAd ttNativeExpressAd = ads.get(0);
                String interactionType = InteractionTypeMapper.mapInteractionType(ttNativeExpressAd.getInteractionType());

                // 广告加载成功
                AdReportHelper.reportExpose(positionId, bean, source, interactionType);

                long val = System.currentTimeMillis();
                long diff = val - time;
                AdReportHelper.reportTime(positionId, bean, interactionType, diff);
                // The listener is bound before render(), so the render result and later show,
                // click and dismiss events are caught.
                bindAdListener(activity, ttNativeExpressAd, interactionType, source, strategy, callback);
                ttNativeExpressAd.render();
            }
        });
    }

    /**
     * Rechecks the activity because the load finished asynchronously and the activity may have
     * finished since. The live activity is needed later by showInteractionExpressAd.
     */
    private void bindAdListener(final Activity activity, final TTNativeExpressAd ttNativeExpressAd, final String interactionType, final String source, final AdSelectStrategyBean strategy, final IntCallback callback) {

        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onFail("CSJAdInteractionView.bindAdListener() -> activity已经被销毁");
            }
            return;
        }


        final long positionId = strategy.getPositionsBean().getId();
        ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> onAdDismiss() ", strategy);
                if (callback != null) {
                    callback.onCode(3);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> onClick() ", strategy);
                Map param = AdReportHelper.buildReportParamsWithType(positionId, strategy.getSelectedStrategy(), interactionType, source);
                AdReportHelper.reportEvent("" + positionId, param);
                AdReportHelper.reportClose("" + positionId, param);

                if (callback != null) {
                    callback.onCode(2);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> onAdShow() ", strategy);

                Map param = AdReportHelper.buildReportParams(positionId, strategy.getSelectedStrategy(), interactionType, source);
                AdReportHelper.reportStat("" + positionId, param);
                AdReportHelper.reportError("" + positionId, param);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> onRenderFail() : errorMsg = " + msg + ",errorCode = " + code, strategy);
                if (callback != null) {
                    callback.onFail("CSJAdInteractionView.showInteractionAd() -> onRenderFail(), error : code = " + code + ", message = " + msg);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                AdLogger.logWithTag("CSJAdManager", "CSJAdInteractionView.showInteractionAd() -> onRenderSuccess() ", strategy);
                ttNativeExpressAd.showInteractionExpressAd(activity);

                if (callback != null) {
                    callback.onCode(1);
                }
            }
        });
        if (ttNativeExpressAd.getInteractionType() != 4) {
            return;
        }

    }
}
