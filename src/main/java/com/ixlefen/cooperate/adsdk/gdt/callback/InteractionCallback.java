/*
 * Extends ErrorCallback with onAdReceived, which GdtBannerAdView calls once a banner loads.
 */
package com.ixlefen.cooperate.adsdk.gdt.callback;

import com.ixlefen.cooperate.adsdk.interfaces.ErrorCallback;

public interface InteractionCallback extends ErrorCallback {
    void onAdReceived();
}
