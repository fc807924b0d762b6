/*
 * Shows a splash ad inside the container held by an AdSplashAdWrapper. show() checks its inputs,
 * inflates a splash layout into that container, reports the load and hands off to showSplash(). It
 * wraps the caller's callback so that, after the ad is dismissed or fails, the next splash is
 * preloaded for the same app and position. showSplash() creates a TGSplashAD whose listener
 * reports exposure and clicks and maps SDK events onto AdStatusCallback. It then posts to the
 * container so the logo margins are computed from its laid-out size before the ad is fetched and
 * shown. The class keeps no fields; buildLoadParams serves both the show and preload paths.
 */
package com.ixlefen.cooperate.adsdk.gdt.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashADPreloadListener;
import com.qq.e.ads.splash.TGSplashAD;
import com.qq.e.ads.splash.TGSplashAdListener;
import com.qq.e.ads.splash.TGSplashPreloader;
import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.core.BaseApplication;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.gdt.GdtResourceIds;
import com.ixlefen.cooperate.adsdk.gdt.login.GdtAdLoginUtils;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.model.AdSplashAdWrapper;
import com.ixlefen.cooperate.adsdk.util.ActivityUtils;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

import java.util.Map;

public class GdtSplashView {

    /**
     * Requires a non-empty appId, a valid wrapper and a valid strategy; otherwise only onFail is
     * called.
     */
    public void show(final String appId, final boolean isColdStart, AdSplashAdWrapper adWrapper, final AdSelectStrategyBean strategy, final AdStatusCallback callback){

        if(!TextUtils.isEmpty(appId)
                && adWrapper != null && adWrapper.isAvalid()
                && StrategySelector.isStrategyValid(strategy)){

            //开始显示开屏广告
            ViewGroup splashAdLayout = adWrapper.getAdLayout();
            // The activity comes from the container's context. If none is found, the call fails
            // before anything is inflated or reported.
            final Activity activity = ActivityUtils.getActivity(splashAdLayout.getContext());
            if(activity == null){
                if(callback != null){
                    callback.onFail("GDTAdSplashView.showSplashAdView() -> activity == null");
                }
                return;
            }


            // Position id for reports is read directly from the strategy's positions bean.
            final long ylhPositionId = strategy.getPositionsBean().getId();
            final AdConfigDataResponse.PositionsBean.StrategiesBean selectedStrategy = strategy.getSelectedStrategy();

            //展示splash布局
            ViewGroup contentView = (ViewGroup)LayoutInflater.from(activity).inflate(GdtResourceIds.Layout.gdt_splash_layout, null);
            // Clears the container and shows only the freshly inflated splash layout. The ad is
            // later fetched into this same container.
            splashAdLayout.removeAllViews();
            splashAdLayout.addView(contentView);
            splashAdLayout.setVisibility(View.VISIBLE);

            AdReportHelper.reportLoad(ylhPositionId, selectedStrategy, null);

            AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplashAdView() -> start, AppId = "+appId,strategy);

            // Captured so the wrapped callback can preload the same position after this ad ends.
            final String posId = strategy.getSelectedStrategy().getPosid();
            // The wrapper forwards every event unchanged; only dismiss and fail also trigger a
            // preload.
            showSplash(activity, appId, isColdStart, adWrapper, strategy, new AdStatusCallback() {
                @Override
                public void onShow() {
                    if(callback != null){
                        callback.onShow();
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if(callback != null){
                        callback.onProgress(progress);
                    }
                }

                @Override
                public void onDismiss() {
                    // The caller is notified first, then the next splash is preloaded with the
                    // same cold or hot start mode.
                    if(callback != null){
                        callback.onDismiss();
                    }
                    //预加载
                    preload(activity,isColdStart, appId, posId);
                }

                @Override
                public void onFail(String error) {
                    if(callback != null){
                        callback.onFail(error);
                    }
                    //预加载
                    preload(activity,isColdStart, appId, posId);
                }
            });
        }else{
            if(callback != null){
                callback.onFail("GDTAdSplashView.showSplashAdView() -> 请求参数异常");
            }
        }
    }

    /**
     * Builds load parameters without category or book ids and marks hot start as the opposite of
     * isColdStart; for example, a cold start gives setHotStart(false).
     */
    private LoadAdParams buildLoadParams(boolean isColdStart) {
        LoadAdParams loadAdParams = GdtAdLoginUtils.getLoadParams(null,null);
        loadAdParams.setHotStart(!isColdStart);
        return loadAdParams;
    }

    /**
     * Repeats the wrapper, strategy and activity checks because it runs independently of show's
     * result. appId is not checked again here.
     */
    private void showSplash(final Activity activity, String appId, boolean isColdStart, AdSplashAdWrapper adWrapper, final AdSelectStrategyBean strategy, final AdStatusCallback callback){

        if(adWrapper == null || !adWrapper.isAvalid() || !StrategySelector.isStrategyValid(strategy)){
            if(callback != null){
                callback.onFail("GDTAdSplashView.showSplash() -> 没有可用的策略");
            }
            return;
        }

        if(activity == null){
            if(callback != null){
                callback.onFail("GDTAdSplashView.showSplash() -> activity == null");
            }
            return;
        }

        final ViewGroup adLayout = adWrapper.getAdLayout();
        TGSplashAD tgSplashAd = null;
        final long positionId = strategy.getPositionsBean().getId();
        final AdConfigDataResponse.PositionsBean.StrategiesBean selectedStrategy = strategy.getSelectedStrategy();
        tgSplashAd = new TGSplashAD(activity, appId, selectedStrategy.getPosid(),
                new TGSplashAdListener() {
                    // Per-ad flag that lets onADDismissed know whether the user clicked this ad.
                    boolean clicked = false;
                    @Override
                    public void onADDismissed() {
                        AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplash() -> onADDismissed()",strategy);

                        // After a click, onDismiss is delayed by 1000 ms using the container's
                        // handler; without a click it is called immediately.
                        if(clicked){
                            //点击过则延时1s执行onDismiss
                            adLayout.postDelayed(() -> dismissCallback(callback),1 * 1000);

                        }else if(callback != null){
                            callback.onDismiss();
                        }
                    }

                    private void dismissCallback(AdStatusCallback callback){
                        if(callback != null){
                            callback.onDismiss();
                        }
                    }


                    @Override
                    public void onNoAD(final AdError adError) {
                        // The log text and the failure message below use slightly different
                        // formats; a null error gives an empty string in both.
                        String logMsg = adError == null?"":("errorCode = "+adError.getErrorCode() +",errorMsg = "+adError.getErrorMsg());
                        AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplash() -> onNoAD() " + logMsg,strategy);
                        // Only the no-ad failure is explicitly posted to the main thread; the
                        // other listener callbacks call the caller directly.
                        ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
                            @Override
                            public void execute() {
                                if(callback != null){
                                    String error = adError == null?"":("code = "+adError.getErrorCode() +" ,msg = "+adError.getErrorMsg());
                                    callback.onFail("GDTAdSplashView.showSplash() -> onNoAd, error : "+ error);
                                }
                            }
                        });
                    }

                    @Override
                    public void onADPresent() {
                        AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplash() -> onADPresent()",strategy);

                        // Exposure is reported before onShow is forwarded; the stat and error
                        // reports follow.
                        AdReportHelper.reportExpose(positionId, selectedStrategy, null, null);

                        if(callback != null){
                            callback.onShow();
                        }

                        Map<String, String> reportParams = AdReportHelper.buildReportParams(positionId, selectedStrategy, null, null);
                        AdReportHelper.reportStat("" + positionId, reportParams);
                        AdReportHelper.reportError("" + positionId, reportParams);
                    }

                    @Override
                    public void onADClicked() {
                        clicked = true;
                        AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplash() -> onADClicked()",strategy);

                        if(callback != null) {
                            // A click is passed on as onProgress(1); the caller receives no
                            // separate click callback.
                            callback.onProgress(1);
                        }

                        Map<String, String> reportParams = AdReportHelper.buildReportParamsWithType(positionId, selectedStrategy, null, null);

                        AdReportHelper.reportEvent("" + positionId, reportParams);

                        AdReportHelper.reportClose("" + positionId, reportParams);

                    }

                    @Override
                    public void onADTick(long millisUntilFinished) {
                        AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplash() -> onADTick()",strategy);
                    }

                    @Override
                    public void onADExposure() {
                        AdLogger.logWithTag("GDTAdManager","GDTAdSplashView.showSplash() -> onADExposure()",strategy);
                    }

                    @Override
                    public void onADFetch() {

                    }
                },
                3000);

        //开始展示广告
        tgSplashAd.setLoadAdParams(buildLoadParams(isColdStart));
        // A final copy of the local is needed because the anonymous Runnable below captures it,
        // and tgSplashAd is assigned more than once.
        final TGSplashAD _tgSplashAd = tgSplashAd;
        // Posted so the container has been laid out and its width and height are real; before
        // layout both would read 0.
        adLayout.post(new Runnable() {
            @Override
            public void run() {

                //这里获取adlogo的位置和宽高
                int marginBottom = adLayout.getHeight() - DisplayUtils.dpToPx(adLayout.getContext(),14.0F);
                //设置一下adLogo的位置参数
                int marginRight = adLayout.getWidth() - DisplayUtils.dpToPx(adLayout.getContext(),46.0F);

                // Example: height 1920 and width 1080 at density 3 give a bottom margin of 1920 -
                // 42 = 1878 and a right margin of 1080 - 138 = 942.
                _tgSplashAd.setAdLogoMargin(marginBottom, marginRight);
                _tgSplashAd.fetchAndShowIn(adLayout);
            }
        });

    }
    /**
     * Skips preloading when either id is empty. The preloader is built with the application
     * instance, not the passed context.
     */
    private void preload(Context context,boolean isColdStart, String appid, String posid){
        if(TextUtils.isEmpty(appid) || TextUtils.isEmpty(posid)){
            return;
        }
        LoadAdParams loadAdParams = buildLoadParams(isColdStart);
        Log.d("GDTAdManager","GDTAdSplashView.preLoadSplashAd() ->isHotStart:"+(!isColdStart));
        TGSplashPreloader splashPreloader = new TGSplashPreloader(BaseApplication.getInstance(),appid, posid,loadAdParams);
        // The preload result is only logged; nothing is reported back to callers.
        splashPreloader.execute(new SplashADPreloadListener(){
            @Override
            public void onError(AdError adError) {
                String error = adError == null?"":("code = "+adError.getErrorCode() +" ,msg = "+adError.getErrorMsg());
                Log.d("GDTAdManager","GDTAdSplashView.preLoadSplashAd() -> TGSplashPreloader.onError():"+error);
            }

            @Override
            public void onLoadSuccess() {
                Log.d("GDTAdManager","GDTAdSplashView.preLoadSplashAd() -> TGSplashPreloader.onLoadSuccess()");
            }
        });
    }
}
