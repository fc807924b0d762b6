/*
 * Wraps a rewarded video ad, forwarding load, show and destroy to a core object built with the
 * listener. Its one piece of logic is a default for missing load parameters.
 */
package com.oppo.mobad.api.impl.ad;

import android.content.Context;

import com.oppo.mobad.api.ad.IRewardVideoAd;
import com.oppo.mobad.api.impl.utils.Utils;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;
import com.oppo.mobad.core.ads.RewardVideoAdCore;

public class RewardVideoAdImpl {
    private IRewardVideoAd rewardVideoAd;

    public RewardVideoAdImpl(Context context, String appPosId, IRewardVideoAdListener listener) {
        rewardVideoAd = new RewardVideoAdCore(Utils.getSdkVerCode(), context, appPosId, listener);
    }

    public void destroyAd() {
        rewardVideoAd.destroyAd();
    }

    public void loadAd(RewardVideoAdParams rewardVideoAdParams) {
        // A null argument is replaced by a Builder with no settings, so the core never receives
        // null from this method.
        if(rewardVideoAdParams == null) {
            rewardVideoAdParams = new RewardVideoAdParams.Builder().build();
        }
        rewardVideoAd.loadAd(rewardVideoAdParams);
    }

    public void showAd() {
        rewardVideoAd.showAd();
    }
}
