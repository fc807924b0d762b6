/*
 * Loads a single banner express ad through TTAdNative, reports its life cycle and exposes its view
 * for placement. loadAd checks its inputs, reports the load and requests the ad. The load callback
 * stores the ad, reports exposure, binds the interaction listener, attaches a custom dislike
 * dialog and calls render. Render results go to the AdRenderCallback given to loadAd. Show, click
 * and dislike-close events go to the AdStatusCallback set with setAdListener. getAdView returns
 * null until a load succeeds and again after destroy.
 */
package com.ixlefen.cooperate.adsdk.csj.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.core.config.AppConstant;
import com.ixlefen.cooperate.adsdk.interfaces.AdStatusCallback;
import com.ixlefen.cooperate.adsdk.csj.callback.AdRenderCallback;
import com.ixlefen.cooperate.adsdk.csj.util.InteractionTypeMapper;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;
import com.ixlefen.cooperate.adsdk.util.AdLogger;
import com.ixlefen.cooperate.adsdk.util.AdReportHelper;
import com.ixlefen.cooperate.adsdk.util.StrategySelector;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Map;

public class BannerAdView {

    /**
     * A soft reference, so the banner does not hold the activity strongly; showDislikeDialog does
     * nothing once it has been cleared.
     */
    private SoftReference<Activity> activityRef;
    /**
     * Assigned only when a load returns a non-null first ad; null before that and after destroy.
     */
    private TTNativeExpressAd ad;
    private AdStatusCallback adListener;
    private boolean loaded;
    { loaded = false; }

    /**
     * Sizes the express view to the full screen width with a height of 3/20 of that width. For
     * example, a 1080 px screen gives 1080 x 162. Each call sets fresh layout params on the view.
     */
    public View getAdView(){
        if (ad == null || ad.getExpressAdView() == null) return null;

        View adView = ad.getExpressAdView();
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppConstant.screenWidth, AppConstant.screenWidth * 3 / 20);
        adView.setLayoutParams(layoutParams);
        return adView;
    }


    public void setAdListener(AdStatusCallback adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports onFail at once on a null activity, a null ad loader or an invalid strategy.
     * Otherwise the result arrives later: onFail on a load error or an empty result, or onSuccess
     * or onFail from rendering.
     */
    public void loadAd(final Activity activity, final TTAdNative tTAdNative, final AdSelectStrategyBean strategy, final String source, final AdRenderCallback callback){
        if (activity == null || tTAdNative == null || !StrategySelector.isStrategyValid(strategy)){
            if (callback != null) {
                callback.onFail();
            }
            return;
        }

        this.activityRef = new SoftReference<Activity>(activity);
        AdLogger.logWithTag("CSJAdManager", "CSJAdBannerView.loadAd() -> start", strategy);

        // The position bean's id keys every report for this load; bindInteractionListener receives
        // it as adId.
        final long positionId = strategy.getPositionsBean().getId();

        // Requests one ad sized like getAdView: the screen width converted to dp, with a height of
        // 3/20 of it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(strategy.getSelectedStrategy().getPosid())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(DisplayUtils.pxToDp(activity, AppConstant.screenWidth), DisplayUtils.pxToDp(activity, AppConstant.screenWidth*3/20))
                .setImageAcceptedSize(600, 90)
                .build();


        // Reported before the request, so every attempt is counted, including ones that fail.
        AdReportHelper.reportLoad(positionId, strategy.getSelectedStrategy(), source);

        tTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onFail();
                }
                AdLogger.logWithTag("CSJAdManager", "CSJAdBannerView.loadAd() -> error : code = " + code + ",message = " + message, strategy);
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                AdLogger.logWithTag("CSJAdManager", "CSJAdBannerView.loadAd() -> success", strategy);

                // Only the first ad is used; if the list is empty or its first entry is null, the
                // stored ad is left as it was.
                if (ads == null || ads.isEmpty() || ads.get(0) == null){
                    if (callback != null) {
                        callback.onFail();
                    }
                    return;
                }
                ad = ads.get(0);
                String interactionType = InteractionTypeMapper.mapInteractionType(ad.getInteractionType());

                // 广告加载成功
                AdReportHelper.reportExpose(positionId, strategy.getSelectedStrategy(), source, interactionType);

                // The banner rotates every 30 seconds.
                ad.setSlideIntervalTime(30 * 1000);
                // The listener and the dislike dialog are attached before render(), so the render
                // result reaches the AdRenderCallback.
                bindInteractionListener(positionId, strategy, interactionType, source, callback);
                showDislikeDialog();
                ad.render();
            }

        });
    }

    /**
     * Sends SDK events on: a click reports event and close, then sends onProgress(1); a show
     * reports stat and error, then sends onShow; render success or failure goes to the
     * AdRenderCallback.
     */
    private void bindInteractionListener(final long adId, final AdSelectStrategyBean strategy, final String interactionType, final String source, final AdRenderCallback callback){
        if (ad == null){
            return;
        }
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Clicks build their params with the typed variant, while shows use
                // buildReportParams.
                Map param = AdReportHelper.buildReportParamsWithType(adId, strategy.getSelectedStrategy(), interactionType, source);
                AdReportHelper.reportEvent("" + adId, param);
                AdReportHelper.reportClose("" + adId, param);
                if(BannerAdView.this.adListener != null) {
                    Log.d("CSJAdManager", "点击Banner广告了");
                    BannerAdView.this.adListener.onProgress(1);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Map param = AdReportHelper.buildReportParams(adId, strategy.getSelectedStrategy(), interactionType, source);
                AdReportHelper.reportStat("" + adId, param);
                AdReportHelper.reportError("" + adId, param);
                if(BannerAdView.this.adListener != null) {
                    Log.d("CSJAdManager", "展示Banner广告了");
                    BannerAdView.this.adListener.onShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                if(callback != null) {
                    callback.onFail();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                if(callback != null) {
                    callback.onSuccess();
                }
            }
        });

        if (ad.getInteractionType() != 4){
            return;
        }
    }

    /**
     * Installs the custom dislike dialog only when the ad, a live activity and at least one filter
     * word all exist; otherwise it returns without setting one.
     */
    private void showDislikeDialog(){
        if (ad == null || activityRef==null || activityRef.get()==null){
            return;
        }

        List<FilterWord> filterWords = ad.getFilterWords();
        if (filterWords == null || filterWords.isEmpty()){
            return;
        }

        // The dialog flattens nested filter words, so only leaf choices are listed.
        final CSJDisslikeDialog dislikeDialog = new CSJDisslikeDialog(activityRef.get(), filterWords);
        dislikeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dislikeDialog.setListener(new CSJDisslikeDialog.DislikeCallback() {

            @Override
            public void onDislike(FilterWord filterWord) {
                dislikeDialog.dismiss();

                // Calling getAdView again also resets the view's layout params; it is null if
                // destroy already ran.
                View adView = BannerAdView.this.getAdView();
                if (adView == null){
                    return;
                }
                ViewParent parent = adView.getParent();
                // Only an AdLayout parent is emptied, hidden and reported as closed with
                // onProgress(3); any other parent leaves the view in place, with just the dialog
                // dismissed.
                if (parent instanceof AdLayout) {
                    AdLayout adLayout = (AdLayout) parent;
                    adLayout.removeAllViews();
                    adLayout.setVisibility(View.GONE);
                    if (adListener != null) {
                        Log.d("CSJAdManager", "关闭Banner广告了");
                        adListener.onProgress(3);
                    }
                }
            }
        });

        ad.setDislikeDialog(dislikeDialog);
    }

    /**
     * Releases the activity reference, destroys the SDK ad and drops the status listener. After
     * this, getAdView returns null and show or click events are no longer sent on to it.
     */
    public void destroy() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (ad != null) {
            ad.destroy();
            ad = null;
        }
        adListener = null;
    }

}
