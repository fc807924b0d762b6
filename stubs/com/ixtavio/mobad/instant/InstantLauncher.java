// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.instant;

import android.content.Context;

import com.nearme.instant.router.callback.Callback;

/** Instant apps can't be launched here. */
public final class InstantLauncher {
    private InstantLauncher() {
    }

    public static void launch(Context context, String packageName, String url, String jsSign, Callback callback, String landingPageId) {
        if (callback != null) {
            callback.onResponse(new Callback.Response(0, "instant not install"));
        }
    }

    public static void launchWithoutCallback(Context context, String packageName, String url, String jsSign, String landingPageId) {
    }

    public static boolean checkApp(Context context, String appId) {
        return false;
    }

    public static boolean verifyApp(Context context, String appId) {
        return false;
    }

    public static boolean queryApp(Context context, String appId) {
        return false;
    }
}
