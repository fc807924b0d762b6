// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.ads.rewardAD;

import android.content.Context;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.NoAd;

public class TangramRewardAD {
    private final TangramRewardADListener listener;

    public TangramRewardAD(Context context, String appId, String posId, TangramRewardADListener listener) {
        this.listener = listener;
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    public void loadAD() {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(NoAd.error());
                }
            }
        });
    }

    /** Never loaded, so never shown. */
    public boolean hasShown() {
        return false;
    }

    public long getExpireTimestamp() {
        return 0L;
    }

    public void showAD() {
    }
}
