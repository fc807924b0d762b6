/*
 * Wraps an interstitial ad, forwarding each call to a core object built in the constructor. It
 * offers both a normal show and a popup-window show, each with its own close path.
 */
package com.oppo.mobad.api.impl.ad;

import android.app.Activity;

import com.oppo.mobad.api.ad.IInterstitialAd;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.core.ads.InterstitialAdCore;

public class InterstitialAdImpl {
    private IInterstitialAd interstitialAd;

    public InterstitialAdImpl(Activity activity, String appPosId) {
        interstitialAd = new InterstitialAdCore(Utils.getSdkVerCode(), activity, appPosId);
    }

    public void closePopupWindow() {
        // The popup close and show methods keep their shorter public names but call the core
        // methods named closeAdPopupWindow and showAdAsPopupWindow.
        interstitialAd.closeAdPopupWindow();
    }

    public void destroyAd() {
        interstitialAd.destroyAd();
    }

    public void loadAd() {
        interstitialAd.loadAd();
    }

    public void setAdListener(IInterstitialAdListener listener) {
        interstitialAd.setAdListener(listener);
    }

    public void showAd() {
        interstitialAd.showAd();
    }

    public void showAsPopupWindow() {
        interstitialAd.showAdAsPopupWindow();
    }
}
