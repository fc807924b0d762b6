/*
 * Wraps a native template ad, forwarding calls to a core object. The requested ad size and the
 * listener are fixed when the object is built.
 */
package com.oppo.mobad.api.impl.ad;

import android.content.Context;

import com.oppo.mobad.api.ad.INativeTempletAd;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.INativeTempletAdListener;
import com.oppo.mobad.api.params.NativeAdParams;
import com.oppo.mobad.api.params.NativeAdSize;
import com.oppo.mobad.core.ads.NativeTempletAdCore;

public class NativeTempletAdImpl {
    private INativeTempletAd nativeTempletAd;

    public NativeTempletAdImpl(Context context, String appPosId, NativeAdSize nativeAdSize, INativeTempletAdListener listener) {
        // The size, listener and Utils version code all pass unchanged to the core constructor.
        nativeTempletAd = new NativeTempletAdCore(Utils.getSdkVerCode(), context, appPosId, nativeAdSize, listener);
    }

    public void destroyAd() {
        nativeTempletAd.destroyAd();
    }

    public void loadAd(NativeAdParams params) {
        nativeTempletAd.loadAd(params);
    }
}
