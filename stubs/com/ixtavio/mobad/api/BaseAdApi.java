// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.api;

import android.app.Activity;
import android.content.Context;

import com.ixtavio.mobad.action.handler.AdActionCallback;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdController;
import com.ixtavio.mobad.ad.interstitial.InterstitialAdListener;
import com.ixtavio.mobad.biz.tasks.ad.helper.AdTaskHelper;

/** Shared SDK entry logic behind AdApiManager. */
public abstract class BaseAdApi {
    protected BatDownloadHandler batDownloadHandler;
    protected AdActionCallback adJumpHandler;
    protected AdTaskHelper taskHelper;
    protected AdApiHelper helper;

    /** No ad pages are shown. */
    protected void showAdInternal(Context context, String tk, String chnlCode, int closeTime, boolean preloadData) {
    }

    public InterstitialAdController createInterstitialAd(Activity activity, String posId, InterstitialAdListener listener) {
        return new InterstitialAdController(listener);
    }
}
