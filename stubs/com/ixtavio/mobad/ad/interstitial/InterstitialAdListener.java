// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.ad.interstitial;

public interface InterstitialAdListener {
    void onAdShow();

    void onAdFailed(int errorCode, String message);

    void onAdClick();

    void onAdReady();

    void onAdClose();
}
