/*
 * Offers a native template ad that uses the primary factory's ad and falls back once to the backup
 * factory's ad. The fallback happens when the primary factory or its ad is missing, when the
 * primary reports a failure, or when the timeout posted by load expires. A volatile finished flag,
 * set once by tryFinish, decides whether a switch may still happen and removes the pending
 * timeout. Primary and backup both get a ForwardingNativeListener, so the first failure is
 * absorbed by switching and any later failure reaches the app listener.
 */
package com.ixtavio.mobad.api.fallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.mobad.ad.nativead.AdError2;
import com.ixtavio.mobad.ad.nativead.AdInfo;
import com.ixtavio.mobad.ad.nativead.NativeAdData;
import com.ixtavio.mobad.ad.nativead.NativeTempletAd;
import com.ixtavio.mobad.ad.nativead.NativeTempletAdListener;

import java.util.List;

/**
 * 原生模板广告兜底类
 */
public final class NativeTempletFallbackAd implements NativeTempletAd {

    /**
     * 广告加载流程是否已经结束
     * */
    private volatile boolean finished = false;

    private AdFactory<NativeTempletAd, NativeTempletAdListener> primaryFactory;
    private AdFactory<NativeTempletAd, NativeTempletAdListener> backupFactory;
    private Handler timeoutHandler;
    private NativeTempletAdListener listener;
    private NativeTempletAd currentAd;
    private long timeoutMillis;

    private String posId;
    private AdInfo adInfo;

    public NativeTempletFallbackAd(Context context, AdFactory<NativeTempletAd, NativeTempletAdListener> primary , NativeTempletAdListener listener,
                                   long timeoutMillis, AdFactory<NativeTempletAd, NativeTempletAdListener> backup) {
        this.primaryFactory = primary;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        this.backupFactory = backup;
        // The timeout uses message code 1 on the main looper. If it arrives after the flow has
        // finished, switchToBackup returns false and nothing changes.
        this.timeoutHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    LogTool.debug("", "NativeTempletAd timeout to change");
                    switchToBackup();
                }
            }
        };

        if(primary == null) {
            switchToBackup();
            return;
        }
        currentAd = primary.createAd(new ForwardingNativeListener());
        if(currentAd == null) {
            switchToBackup();
        }
    }

    /**
     * 尝试设置广告加载流程结束，成功返回true，重复设置返回false
     * */
    private boolean tryFinish() {
        //已经触发，或者广告加载结束，直接返回
        if (finished) return false;
        synchronized (this) {
            if (finished) return false;
            finished = true;
        }
        timeoutHandler.removeMessages(1);
        return true;
    }

    /**
     * Returns true only for the single call that performs the switch. A false result tells the
     * caller to report the failure itself.
     */
    private boolean switchToBackup() {
        if(!tryFinish()) return false;
        boolean reload = false;
        if (currentAd != null) {
            currentAd.destroy();
            reload = true;
        }
        currentAd = backupFactory.createAd(new ForwardingNativeListener());
        // An existing ad means the switch happened after construction, so the backup is loaded
        // with the adInfo and posId last passed to load.
        if (reload) {
            currentAd.load(adInfo, posId);
        }
        return true;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getEcpm() {
        return 0;
    }

    @Override
    public void destroy() {
        // Finishing first removes any queued timeout, so no backup is created after destruction.
        tryFinish();
        currentAd.destroy();
    }

    @Override
    public void load(AdInfo adInfo, String posId) {
        this.posId = posId;
        this.adInfo = adInfo;
        if (!finished && timeoutMillis > 0) {
            timeoutHandler.sendEmptyMessageDelayed(1, timeoutMillis);
        }
        currentAd.load(adInfo,posId);
    }

    private final class ForwardingNativeListener implements NativeTempletAdListener {

        @Override
        public void onAdLoaded(NativeAdData nativeAdData) {
            if(listener != null) listener.onAdLoaded(nativeAdData);
        }

        @Override
        public void onAdFailed(AdError2 error) {
            LogTool.debug("", "onAd fail code:" + error.code + ", msg:" + error.msg);
            // Example: the primary fails, switchToBackup returns true and the error is swallowed.
            // If the backup then fails, the flow has already finished, so switchToBackup returns
            // false and the error goes to the app listener.
            if(!switchToBackup() && listener != null) listener.onAdFailed(error);
        }

        @Override
        public void onAdEvent(AdError2 adError2, NativeAdData iNativeAdData) {
            if(listener != null) listener.onAdEvent(adError2,iNativeAdData);
        }

        @Override
        public void onAdListLoaded(List<NativeAdData> list) {
            // A delivered list ends the flow and cancels the timeout, so the loaded ad is not
            // replaced.
            tryFinish();
            if(listener != null) listener.onAdListLoaded(list);
        }

        @Override
        public void onAdClick(NativeAdData iNativeAdData) {
            if(listener != null) listener.onAdClick(iNativeAdData);
        }

        @Override
        public void onAdShow(NativeAdData iNativeAdData) {
            if(listener != null) listener.onAdShow(iNativeAdData);
        }

        @Override
        public void onAdClose(NativeAdData iNativeAdData) {
            if(listener != null) listener.onAdClose(iNativeAdData);
        }
    }
}
