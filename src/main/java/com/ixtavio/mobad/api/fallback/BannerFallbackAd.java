/*
 * Provides a banner ad that uses the primary factory's ad and switches once to the backup
 * factory's ad. The switch happens when the primary factory or its ad is missing, when the primary
 * fails, or when the timeout posted by load expires. A finished flag that only tryFinish sets
 * guards the switch and cancels the pending timeout. Every other AdItem call goes to whichever ad
 * is current.
 */
package com.ixtavio.mobad.api.fallback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixtavio.cmn.an.log.LogTool;
import com.ixtavio.mobad.ad.AdRequestParams;
import com.ixtavio.mobad.ad.banner.AdItem;
import com.ixtavio.mobad.ad.banner.AdStateListener;

/**
 * banner广告兜底类
 */
public final class BannerFallbackAd implements AdItem {

    /**
     * 广告加载流程是否已经结束
     * */
    private volatile boolean finished = false;
    private AdFactory<AdItem, AdStateListener> primaryFactory;
    private AdFactory<AdItem, AdStateListener> backupFactory;
    private Handler timeoutHandler;
    private AdStateListener listener;
    private AdItem currentAd;
    private long timeoutMillis;

    private AdRequestParams adInfo;
    private String posId;

    public BannerFallbackAd(Context context,AdFactory<AdItem, AdStateListener> primary , AdStateListener listener,
                            long timeoutMillis, AdFactory<AdItem, AdStateListener> backup) {
        this.primaryFactory = primary;
        this.listener = listener;
        this.timeoutMillis = timeoutMillis;
        this.backupFactory = backup;
        // Message code 1 is the load timeout, handled on the main thread.
        this.timeoutHandler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 1) {
                    LogTool.debug("", "timeout to change");
                    switchToBackup();
                }
            }
        };

        if(primary == null) {
            switchToBackup();
            return;
        }
        currentAd = primary.createAd(new ForwardingBannerListener());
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
        // The unlocked check is a fast path; the second check under the lock lets exactly one
        // caller win when callbacks and the timeout race.
        synchronized (this) {
            if (finished) return false;
            finished = true;
        }
        timeoutHandler.removeMessages(1);
        return true;
    }

    private void switchToBackup() {
        if(!tryFinish()) return;
        boolean reload = false;
        if (currentAd != null) {
            currentAd.destroy();
            reload = true;
        }
        // The backup gets the app listener directly rather than a forwarding one, so its
        // callbacks, failures included, go straight to the app and cannot start another switch.
        currentAd = backupFactory.createAd(listener);
        // An existing ad means the switch came after construction, so the backup is loaded at once
        // with the adInfo and posId saved by load. A switch made inside the constructor leaves the
        // backup for load to start.
        if (reload) {
            currentAd.load(adInfo, posId);
        }

    }

    @Override
    public void load(AdRequestParams adInfo, String posId) {
        this.adInfo = adInfo;
        this.posId = posId;
        // No timeout is scheduled once the flow has finished, for example after a switch in the
        // constructor. A timeoutMillis of zero or less disables it.
        if (!finished && timeoutMillis > 0) {
            timeoutHandler.sendEmptyMessageDelayed(1, timeoutMillis);
        }
        currentAd.load(adInfo,posId);
    }

    @Override
    public void setMuted(boolean mute) {
        currentAd.setMuted(mute);
    }

    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public int getPrice() {
        return currentAd.getPrice();
    }

    @Override
    public boolean isValid() {
        return currentAd.isValid();
    }

    @Override
    public void destroy() {
        // Finishing first removes any queued timeout, so no backup is created after destroy.
        tryFinish();
        currentAd.destroy();
    }

    public final class ForwardingBannerListener implements AdStateListener {

        @Override
        public void onAdShow() {
            if(listener != null) listener.onAdShow();
        }

        @Override
        public void onAdFailed(int code, String msg) {
            LogTool.debug("", "onAd fail code:" + code + ", msg:" + msg);
            // Primary failures are only logged; the app listener sees the backup's callbacks
            // instead.
            switchToBackup();
        }

        @Override
        public void onAdProgress(long l) {
            if(listener != null)listener.onAdProgress(l);
        }

        @Override
        public void onAdMessage(String s) {
            if(listener != null)listener.onAdMessage(s);
        }

        @Override
        public void onAdExtra(Object... objects) {
            if(listener != null)listener.onAdExtra(objects);

        }

        @Override
        public void onAdClick() {
            if(listener != null)listener.onAdClick();
        }

        @Override
        public void onAdPlayProgress(long l) {
            if(listener != null)listener.onAdPlayProgress(l);
        }

        @Override
        public void onAdFinish() {
            // A finished primary ends the flow, so a later timeout no longer replaces it.
            tryFinish();
            if(listener != null)listener.onAdFinish();
        }

        @Override
        public void onAdSkip() {
            if(listener != null)listener.onAdSkip();
        }

        @Override
        public void onAdReward() {
            if(listener != null)listener.onAdReward();
        }

        @Override
        public void onAdPause() {
            if(listener != null)listener.onAdPause();
        }
    }
}
