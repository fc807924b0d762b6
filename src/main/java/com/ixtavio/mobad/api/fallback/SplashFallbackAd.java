/*
 * Supplies a splash ad from the primary factory and falls back to the backup factory's ad when the
 * primary factory or its ad is missing, or when the timeout fires before the flow ends. There is
 * no load step here: the constructor starts the timeout, and the backup is only created, with the
 * app listener attached directly. When the primary is dismissed or fails, tryFinish ends the flow
 * and the event passes on to the app.
 */
package com.ixtavio.mobad.api.fallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.mobad.ad.splash.SplashAd2;
import com.ixtavio.mobad.ad.splash.SplashAdListener;

/**
 * 开屏广告兜底类：优先广告创建失败，或在splashLoadTimeout时间内加载流程未结束时，改用默认广告
 * */
public final class SplashFallbackAd implements SplashAd2 {

    private boolean finished = false;
    /**
     * 优先广告
     * */
    private AdFactory<SplashAd2, SplashAdListener>  primaryFactory;

    /**
     * 超时广告
     * */
    private AdFactory<SplashAd2, SplashAdListener>  backupFactory;

    private Handler timeoutHandler;
    private SplashAdListener listener;
    private SplashAd2 currentAd;
    private long     timeoutMillis;

    public SplashFallbackAd(Context context, AdFactory<SplashAd2, SplashAdListener>  primary, SplashAdListener listener,
                            long splashLoadTimeout, AdFactory<SplashAd2, SplashAdListener>  defaultFactory) {
        this.primaryFactory = primary;
        this.listener = listener;
        this.timeoutMillis = splashLoadTimeout;
        this.backupFactory = defaultFactory;
        this.timeoutHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    LogTool.debug("SplashAd", "timeout to use default");
                    switchToBackup();
                }
            }
        };

        if(primary != null) {
            currentAd = primaryFactory.createAd(new ForwardingSplashListener());
            if(currentAd == null) {
                switchToBackup();
            }
        } else {
            switchToBackup();
        }

        // This is posted even when a switch already happened above. The handler then calls
        // switchToBackup, whose tryFinish returns false, so nothing changes.
        timeoutHandler.sendEmptyMessageDelayed(1, timeoutMillis);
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

    private void switchToBackup() {
        if(!tryFinish()) return;
        if(currentAd != null) currentAd.destroy();
        // Backup callbacks go straight to the app listener and never re-enter the switch logic.
        currentAd = backupFactory.createAd(listener);
    }

    @Override
    public void destroy() {
        tryFinish();
        // The null check covers the case where no ad was created.
        if(currentAd != null) currentAd.destroy();
    }

    private final class ForwardingSplashListener implements SplashAdListener {

        @Override
        public void onAdDismiss() {
            // Dismissal ends the flow, so a pending timeout cannot replace an ad that has already
            // run.
            tryFinish();
            if(listener != null) listener.onAdDismiss();
        }

        @Override
        public void onAdFailed(int i, String s) {
            LogTool.debug("SplashAd", "onAdFailed:"+i+","+s);
            // A failure ends the flow, so the timeout can no longer create the backup afterwards.
            tryFinish();
            if(listener != null) listener.onAdFailed(i,s);
        }

        @Override
        public void onAdClick() {
            if(listener != null) listener.onAdClick();
        }

        @Override
        public void onAdShow() {
            if(listener != null) listener.onAdShow();
        }
    }
}
