// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.ads.rewardAD;

import com.qq.e.comm.util.AdError;

public interface TangramRewardADListener {
    void onADLoad();

    void onADCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onADComplete();

    void onADClose();

    void onADPlay(TangramRewardADData data);

    void onError(AdError adError);
}
