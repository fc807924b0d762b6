/*
 * Wraps a banner ad by handing every call straight to a core banner object built in the
 * constructor. No state is kept here beyond that reference.
 */
package com.oppo.mobad.api.impl.ad;

import android.app.Activity;
import android.view.View;

import com.oppo.mobad.api.ad.IBannerAd;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.core.ads.BannerAdCore;

public class BannerAdImpl {
    private IBannerAd bannerAd;

    public BannerAdImpl(Activity activity, String appPosId) {
        // The core banner also receives the SDK version code from Utils, along with the host
        // activity and position id.
        bannerAd = new BannerAdCore(Utils.getSdkVerCode(), activity, appPosId);
    }

    public void destroyAd() {
        bannerAd.destroyAd();
    }

    public View getAdView() {
        return bannerAd.getAdView();
    }

    public void loadAd() {
        bannerAd.loadAd();
    }

    public void setAdListener(IBannerAdListener listener) {
        bannerAd.setAdListener(listener);
    }
}
