// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.ad;

import android.content.Context;

import com.ixtavio.mobad.api.NoAd;
import com.ixtavio.mobad.api.listener.INativeAdListener;
import com.ixtavio.mobad.api.listener.INativeRewardAdListener;
import com.ixtavio.mobad.api.params.NativeAdError;
import com.ixtavio.mobad.api.params.NativeAdParams;

public class NativeAd {
    private INativeAdListener listener;

    public NativeAd(Context context, String posId, INativeAdListener listener) {
        this.listener = listener;
    }

    /** Native ads with a reward (the integral wall). */
    public NativeAd(Context context, String posId, int rewardScene, INativeRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(NativeAdParams params) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                INativeAdListener l = listener;
                if (l != null) {
                    l.onAdFailed(new NativeAdError(NoAd.CODE, NoAd.MESSAGE));
                }
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
