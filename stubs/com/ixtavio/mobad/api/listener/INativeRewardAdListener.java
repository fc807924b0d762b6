// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.listener;

/** Native ads with a reward (the integral wall). */
public interface INativeRewardAdListener extends INativeAdListener {
    void onReward(Object... extras);

    void onRewardFail(Object... extras);

    void onInstallCompleted(String pkgName);
}
