/*
 * Wraps a splash ad. All of its settings go to the core object in the constructor, and the only
 * later call is destroy.
 */
package com.oppo.mobad.api.impl.ad;

import android.app.Activity;

import com.oppo.mobad.api.ad.ISplashAd;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.oppo.mobad.core.ads.SplashAdCore;

public class SplashAdImpl {
    private ISplashAd splashAd;

    public SplashAdImpl(Activity activity, String appPosId, ISplashAdListener listener, SplashAdParams params) {
        // Building this object is the only point where the listener and params reach the core.
        splashAd = new SplashAdCore(Utils.getSdkVerCode(), activity, appPosId, listener, params);
    }

    public void destroyAd() {
        splashAd.destroyAd();
    }
}
