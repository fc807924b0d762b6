/*
 * Wraps an interstitial ad controller obtained from AdApiManager behind a small public API. The
 * constructor builds a ListenerBridge and hands it to the controller, so controller callbacks
 * reach whatever IInterstitialAdListener is later stored in the bridge through setAdListener. If
 * construction is rejected, the controller and bridge stay null and every public method then does
 * nothing.
 */
package com.ixtavio.mobad.api.ad;

import android.app.Activity;
import android.util.Log;

import com.ixtavio.cmn.an.text.StringTool;
import com.ixtavio.mobad.api.AdApiManager;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdController;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.api.listener.IInterstitialAdListener;

import java.util.UUID;

/**
 * 插屏广告
 * 
 */
public class InterstitialAd {
    
    private static final String TAG = "InterstitialAd";
    private InterstitialAdController mInterstitialAdImpl;
    private ListenerBridge mListenerWrapper;

    /**
     * Relays controller callbacks to the app listener. The listener field can be replaced at any
     * time, and while it is null, events are silently dropped.
     */
    private static final class ListenerBridge implements InterstitialAdListener {
        public ListenerBridge() {
        }
        
        private IInterstitialAdListener listener = null;

        @Override
        public final void onAdShow() {
            if (listener != null) listener.onAdShow();
        }

        @Override
        public final void onAdFailed(int errorCode, String message) {
            if (listener == null) {
                return;
            }
            // Each failure is reported twice: first as one combined text such as
            // code=3,msg=timeout, then through the overload that takes the raw code and message. A
            // null message becomes an empty string only in the text form.
            listener.onAdFailed("code=" + errorCode + ",msg=" + (message != null ? message : ""));

            listener.onAdFailed(errorCode, message);
        }

        @Override
        public final void onAdClick() {
            if (listener != null) listener.onAdClick();
        }

        @Override
        public final void onAdReady() {
            if (listener != null) listener.onAdReady();
        }

        @Override
        public final void onAdClose() {
            if (listener != null) listener.onAdClose();
        }
    }

    public InterstitialAd(Activity activity, String posId) {
        
        if(activity == null || StringTool.isNullOrEmpty(posId)) {
            Log.e(TAG, "InterstitialAd Constructor param activity and posId can't be null.");
            return;
        }
        
        mListenerWrapper = new ListenerBridge();
        mInterstitialAdImpl = AdApiManager.getInstance().createInterstitialAd(activity, posId, mListenerWrapper);
    }

    public void loadAd() {
        if(mInterstitialAdImpl != null){
            // Each load passes a fresh random UUID string to the controller.
            mInterstitialAdImpl.load(UUID.randomUUID().toString());
        }
    }

    public void setAdListener(IInterstitialAdListener iInterstitialAdlistener) {
        // Without a controller the bridge is also null, so the listener is not stored at all.
        if(mInterstitialAdImpl == null) {
            return;
        }

        if (null == iInterstitialAdlistener) {
            mListenerWrapper.listener = null;
            return;
        }
        
        mListenerWrapper.listener = iInterstitialAdlistener;

    }

    public void showAd() {
        if(mInterstitialAdImpl != null){
            mInterstitialAdImpl.show();
        }
    }

    public void destroyAd() {
        if(mInterstitialAdImpl != null){
            mInterstitialAdImpl.destroy();
        }
    }

    /**
     * 空实现
     */
    public void showAsPopupWindow() {
    }

    /**
     * 空实现
     */
    public void closePopupWindow() {
    }
}
