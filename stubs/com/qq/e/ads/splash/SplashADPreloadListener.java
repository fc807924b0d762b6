// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADPreloadListener {
    void onError(AdError adError);

    void onLoadSuccess();
}
