// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.ads.splash;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.NoAd;

public class TGSplashPreloader {
    public TGSplashPreloader(Context context, String appId, String posId, LoadAdParams params) {
    }

    public void execute(final SplashADPreloadListener listener) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoAd.error());
                }
            }
        });
    }
}
