// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.ad;

import android.app.Activity;

import com.ixtavio.mobad.api.NoAd;
import com.ixtavio.mobad.api.listener.ISplashAdListener;
import com.ixtavio.mobad.api.params.SplashAdParams;

/** Constructing the splash ad starts its request, which reports "no ad". */
public class SplashAd {
    private ISplashAdListener listener;

    public SplashAd(Activity activity, String posId, ISplashAdListener listener, SplashAdParams params) {
        this.listener = listener;
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                ISplashAdListener l = SplashAd.this.listener;
                if (l != null) {
                    l.onAdFailed(NoAd.MESSAGE);
                    l.onAdFailed(NoAd.CODE, NoAd.MESSAGE);
                }
            }
        });
    }

    public void destroyAd() {
        listener = null;
    }
}
