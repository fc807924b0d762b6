// Stand-in for the ByteDance CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves:
// init succeeds, every ad request reports "no ad" through its onError callback and nothing is shown.
package com.bytedance.sdk.openadsdk;

import java.util.List;

/** Every load reports the no-fill error. */
public class TTAdNative {

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadFeedAd(AdSlot adSlot, final FeedAdListener listener) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoAd.CODE, NoAd.MESSAGE);
            }
        });
    }

    public void loadBannerExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoAd.CODE, NoAd.MESSAGE);
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot adSlot, final NativeExpressAdListener listener) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoAd.CODE, NoAd.MESSAGE);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, final RewardVideoAdListener listener) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoAd.CODE, NoAd.MESSAGE);
            }
        });
    }

    /**
     * The slot and the timeout go unread here, so onTimeout is never called, unlike the real SDK,
     * which calls it when the splash request runs past that many milliseconds.
     */
    public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
        NoAd.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(NoAd.CODE, NoAd.MESSAGE);
            }
        });
    }
}
