// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.ad;

import android.content.Context;

import com.ixtavio.mobad.api.NoAd;
import com.ixtavio.mobad.api.listener.IRewardVideoAdListener;
import com.ixtavio.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
    private IRewardVideoAdListener listener;

    public RewardVideoAd(Context context, String posId, IRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdParams params) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                IRewardVideoAdListener l = listener;
                if (l != null) {
                    l.onAdFailed(NoAd.MESSAGE);
                    l.onAdFailed(NoAd.CODE, NoAd.MESSAGE);
                }
            }
        });
    }

    /** Nothing is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    public void destroyAd() {
        listener = null;
    }
}
