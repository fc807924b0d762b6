// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface TGSplashAdListener {
    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();

    void onADFetch();
}
