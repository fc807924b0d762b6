// Stand-in for the ByteDance CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves:
// init succeeds, every ad request reports "no ad" through its onError callback and nothing is shown.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;

/** The SDK's "no fill" code, delivered on the main thread as the SDK does. */
final class NoAd {
    static final int CODE = 20001;
    static final String MESSAGE = "no ad";

    private NoAd() {
    }

    static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
