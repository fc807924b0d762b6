// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.ad.interstitial;

import com.ixtavio.mobad.api.NoAd;

/** Loads report "no ad"; there is never anything to show. */
public class InterstitialAdController {
    private InterstitialAdListener listener;

    public InterstitialAdController(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load(String requestId) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                InterstitialAdListener l = listener;
                if (l != null) {
                    l.onAdFailed(NoAd.CODE, NoAd.MESSAGE);
                }
            }
        });
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
