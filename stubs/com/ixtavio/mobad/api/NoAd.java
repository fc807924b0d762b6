// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api;

import android.os.Handler;
import android.os.Looper;

/** The "no ad" result, delivered on the main thread as the SDK calls back there. */
public final class NoAd {
    public static final int CODE = 10003;
    public static final String MESSAGE = "no ad";

    private NoAd() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
