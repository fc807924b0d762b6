// Stand-in for the ByteDance CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves:
// init succeeds, every ad request reports "no ad" through its onError callback and nothing is shown.
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** One loaded feed ad; the stand-in never loads any. */
public interface TTFeedAd extends TTNativeAd {

    interface VideoAdListener {
        void onVideoLoad(TTFeedAd ad);

        void onVideoError(int errorCode, int extraCode);

        void onVideoAdStartPlay(TTFeedAd ad);

        void onVideoAdPaused(TTFeedAd ad);

        void onVideoAdContinuePlay(TTFeedAd ad);

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete(TTFeedAd ad);
    }

    View getAdView();

    void setVideoAdListener(VideoAdListener listener);
}
