// Stand-in for the Tencent GDT (Youlianghui) ad SDK, com.qq.e, which no registry serves: init succeeds,
// every ad request reports "no ad" through its error callback and nothing is shown.
package com.qq.e.comm.util;

import android.os.Handler;
import android.os.Looper;

/** Delivers the "no ad" result on the main thread, as the SDK calls back there. */
public final class NoAd {
    public static final int CODE = 5004;

    private NoAd() {
    }

    public static AdError error() {
        return new AdError(CODE, "no ad");
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
