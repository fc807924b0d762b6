// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.listener;

public interface IRewardVideoAdListener {
    void onAdSuccess();

    void onAdFailed(int code, String msg);

    void onAdFailed(String msg);

    void onAdClick(long position);

    void onVideoPlayStart();

    void onVideoPlayComplete();

    void onVideoPlayError(String msg);

    void onVideoPlayClose(long position);

    void onLandingPageOpen();

    void onLandingPageClose();

    void onReward(Object... extras);
}
