// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.listener;

public interface IBannerAdListener {
    void onAdReady();

    void onAdShow();

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdClose();
}
