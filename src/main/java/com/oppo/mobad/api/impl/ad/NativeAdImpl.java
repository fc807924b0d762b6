/*
 * Wraps a native ad, forwarding destroy and load calls to a core object. The listener is fixed at
 * construction and cannot be set later.
 */
package com.oppo.mobad.api.impl.ad;

import android.content.Context;

import com.oppo.mobad.api.ad.INativeAd;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.NativeAdParams;
import com.oppo.mobad.core.ads.NativeAdCore;

public class NativeAdImpl {
    private INativeAd nativeAd;

    public NativeAdImpl(Context context, String appPosId, INativeAdListener listener) {
        // The listener goes into the core together with the Utils version code.
        nativeAd = new NativeAdCore(Utils.getSdkVerCode(), context, appPosId, listener);
    }

    public void destroyAd() {
        nativeAd.destroyAd();
    }

    public void loadAd(NativeAdParams params) {
        nativeAd.loadAd(params);
    }
}
