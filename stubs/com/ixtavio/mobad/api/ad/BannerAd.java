// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.ixtavio.mobad.api.NoAd;
import com.ixtavio.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                IBannerAdListener l = listener;
                if (l != null) {
                    l.onAdFailed(NoAd.MESSAGE);
                    l.onAdFailed(NoAd.CODE, NoAd.MESSAGE);
                }
            }
        });
    }

    /** No ad is ever loaded, so there is no view. */
    public View getAdView() {
        return null;
    }

    public void destroyAd() {
        listener = null;
    }
}
